/*
 * Registers each stored channel token again with the push API on the worker thread, passing
 * needReport true so that registerChannel skips its interval-and-token throttle.
 */
package com.velbeno.gifshow.push;

import java.util.Map;

final class RegisterAllTask implements Runnable {
    private final PushManager manager;

    RegisterAllTask(PushManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {

        for (Map.Entry<String, String> entry : manager.getProviderTokens().entrySet()) {
            PushChannel provider = PushChannel.parsePushChannel(entry.getKey());
            String token = entry.getValue();
            manager.registerChannel(provider, token, true);
        }
    }
}
