/*
 * Runs on the push worker thread after startPushService posts it: in the main process it stores
 * the background flag as true, then posts lifecycle-observer registration to the main thread.
 */
package com.velbeno.gifshow.push;

import com.velbeno.gifshow.push.util.AppUtils;

final class PushInitTask implements Runnable {
    private final PushManager manager;

    PushInitTask(PushManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (AppUtils.isInMainProcess(manager.pushConfig.getContext())) {
            manager.getStorage().setBackground(true);
        }

        manager.mUiHandler.post(new RegisterLifecycleTask(manager));
    }
}
