/*
 * Runnable queued by NetworkStatusReceiver.onReceive; when run, it passes its stored context to
 * NetworkStatusReceiver.a.
 */
package com.xiaomi.push.service.receivers;

import android.content.Context;

final class a_2 implements Runnable {
    final Context context;
    final NetworkStatusReceiver receiver;

    a_2(NetworkStatusReceiver receiver, Context appContext) {
        this.receiver = receiver;
        this.context = appContext;
    }

    @Override
    public final void run() {
        NetworkStatusReceiver.a(context);
    }
}
