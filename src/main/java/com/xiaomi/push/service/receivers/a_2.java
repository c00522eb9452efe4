package com.xiaomi.push.service.receivers;

import android.content.Context;

/**
 * Queued by onReceive; run() calls the static handler on the receiver's single worker thread.
 */
final class a_2 implements Runnable {
    final Context a;
    final NetworkStatusReceiver drs;

    a_2(NetworkStatusReceiver receiver, Context appContext) {
        this.drs = receiver;
        this.a = appContext;
    }

    @Override
    public final void run() {
        NetworkStatusReceiver.a(a);
    }
}
