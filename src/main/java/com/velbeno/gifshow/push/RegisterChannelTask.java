/*
 * Moves one channel and token from PushManager.register onto the worker thread, registering them
 * with needReport false so the throttle can skip the request.
 */
package com.velbeno.gifshow.push;

final class RegisterChannelTask implements Runnable {
    private final PushManager manager;
    private final PushChannel channel;
    private final String token;

    RegisterChannelTask(PushManager manager, PushChannel channel, String token) {
        this.manager = manager;
        this.channel = channel;
        this.token = token;
    }

    @Override
    public final void run() {
        this.manager.registerChannel(this.channel, this.token, false);
    }
}
