/*
 * Runs work on the main thread through one shared Handler bound to the main Looper. Each task is
 * wrapped so that an Exception is printed instead of escaping into the Looper, where it would
 * crash the process.
 */
package com.velbeno.gifshow.push.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    /**
     * Created when the class initializes; Looper.getMainLooper() works from any thread, so the
     * first use may come from a background thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 延迟 5 秒后在主线程中执行指定任务，异常会被捕获并打印。
     *
     * @param runnable 要执行的代码块
     */
    public static void postDelayedTask(Runnable runnable) {
        // The delay is fixed at 5000 ms; a null runnable is accepted here and only fails when it
        // runs, where the NullPointerException is caught and printed.
        mainHandler.postDelayed(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 5000);
    }

    /**
     * 确保指定任务在主线程执行，适用于 UI 操作或需要主线程上下文的逻辑。
     *
     * @param runnable 要执行的代码块
     */
    private static void runOnUiThread(Runnable runnable) {
        // Comparing Loopers shows whether the caller is already on the main thread; if so the task
        // runs before this method returns, otherwise it is queued and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mainHandler.post(() -> {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
