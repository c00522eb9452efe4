/*
 * Runs on the main thread and adds lifecycleCallbacks as a process lifecycle observer; init must
 * already have set those callbacks.
 */
package com.velbeno.gifshow.push;

import android.arch.lifecycle.ProcessLifecycleOwner;

final class RegisterLifecycleTask implements Runnable {
    private final PushManager manager;

    RegisterLifecycleTask(PushManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(manager.lifecycleCallbacks);
    }
}
