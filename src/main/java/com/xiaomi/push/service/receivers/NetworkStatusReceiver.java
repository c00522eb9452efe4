/*
 * Handles connectivity-change broadcasts by queuing a task on a shared single-thread executor.
 * That task calls the static a(Context), which may notify a service component and call ao's c_5.
 * It then calls the matching MiPushClient method for each push operation still marked "syncing".
 * Two flags control the receiver: a static one records use of the Object constructor, and a
 * per-instance one stops that instance from dispatching.
 */
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.logging.c;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.af;
import com.xiaomi.mipush.sdk.ao;
import com.xiaomi.mipush.sdk.ay;
import com.xiaomi.mipush.sdk.bd;
import com.xiaomi.mipush.sdk.h;
import com.xiaomi.mipush.sdk.i;
import com.xiaomi.push.service.x;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkStatusReceiver extends BroadcastReceiver {
    /**
     * Static, so once any instance is built with the Object constructor, a() returns true for
     * every caller.
     */
    private static boolean a_6 = false;
    /**
     * Set only by the no-argument constructor; while true, onReceive queues nothing.
     */
    private boolean b_5 = false;
    private static int corePoolSize = 1;
    private static int maximumPoolSize = 1;
    private static int keepAliveSeconds = 2;
    private static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    /**
     * With one core thread and one maximum thread over an unbounded queue, tasks run one at a time
     * in arrival order.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            corePoolSize, maximumPoolSize, keepAliveSeconds,
            TimeUnit.SECONDS, workQueue);

    public NetworkStatusReceiver() {
        this.b_5 = true;
    }

    public NetworkStatusReceiver(Object instance) {
        a_6 = true;
    }

    // Runs on the worker thread after a connectivity change: wakes the push service and retries pending syncs.
    static void a(Context context) {
        // The intent is sent only when a_9() is false, dnF.a_6() is true and e_4() is false; a
        // delivery exception is logged, not rethrown.
        if (!ao.dQ(context).a_9()) {
            if (ay.dR(context).dnF.a_6() && !ay.dR(context).e_4()) {
                try {
                    final Intent intent = new Intent();
                    intent.setComponent(new ComponentName(context, "com.xiaomi.push.service.XMPushService"));
                    intent.setAction("com.xiaomi.push.network_status_changed");
                    x.es(context).a(intent);
                } catch (final Exception e) {
                    c.a(e);
                }
            }
        }

        if (com.xiaomi.push.x.b(context) && ao.dQ(context).b_5()) {
            ao.dQ(context).c_5();
        }

        if (com.xiaomi.push.x.b(context)) {
            // Calling equals on the literal means a null state is simply skipped.
            if ("syncing".equals(af.dO(context).a(bd.DISABLE_PUSH)))
                MiPushClient.disablePush(context);
            if ("syncing".equals(af.dO(context).a(bd.ENABLE_PUSH)))
                MiPushClient.enablePush(context);
            if ("syncing".equals(af.dO(context).a(bd.UPLOAD_HUAWEI_TOKEN)))
                MiPushClient.syncAssemblePushToken(context);
            if ("syncing".equals(af.dO(context).a(bd.UPLOAD_FCM_TOKEN)))
                MiPushClient.syncAssembleFCMPushToken(context);
            if ("syncing".equals(af.dO(context).a(bd.UPLOAD_COS_TOKEN)))
                MiPushClient.syncAssembleCOSPushToken(context);
            if ("syncing".equals(af.dO(context).a(bd.UPLOAD_FTOS_TOKEN)))
                MiPushClient.syncAssembleFTOSPushToken(context);
            if (i.bgd() && i.dE(context)) {
                i.dD(context);
                i.dJ(context);
            }
            com.xiaomi.mipush.sdk.c.dA(context);
            h.dA(context);
        }
    }

    // True once an instance was created through the Object constructor.
    public static boolean a() {
        return a_6;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatching to the executor lets onReceive return at once.
        if (!b_5) {
            executor.execute(new a_2(this, context));
        }
    }
}
