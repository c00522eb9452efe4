package com.velbeno.player.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The player's background thread: releasing a player (which may block) runs here, in order.
 */
public final class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "player-pool");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPool() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
