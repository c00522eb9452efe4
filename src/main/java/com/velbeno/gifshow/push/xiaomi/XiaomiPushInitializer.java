/*
 * Sets up the Xiaomi push channel. init() proceeds only when the push config supports XIAOMI and
 * the call is in the main process. It then reads the app id and key from the manifest meta-data,
 * registers with MiPushClient and registers broadcast receivers at runtime. init() returns false
 * when either check fails or when any Throwable is thrown, including a NullPointerException when a
 * meta-data key is absent and getString returns null. clearAllNotification delegates to
 * MiPushClient and swallows failures; the other hooks do nothing.
 */
package com.velbeno.gifshow.push.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.service.receivers.PingReceiver;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushInitializer;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.callback.PushNotificationManager;
import com.velbeno.gifshow.push.util.AppUtils;

public final class XiaomiPushInitializer implements PushNotificationManager {
    @Override
    public final void enableShowPayloadPushNotify(boolean enable) {
    }

    @Override
    public final void onHomeActivityCreated(Activity activity) {
    }

    @Override
    public final void onHomeActivityDestroyed(Activity activity) {
    }

    @Override
    public final boolean init(Context context) {
        // Starts true and is cleared on each failure path, so true means registerPush and
        // registerReceivers both returned normally.
        boolean initialized = true;
        PushManager.getInstance();
        if (PushManager.getInstance().getPushConfig().isChannelSupported(PushChannel.XIAOMI) && AppUtils.isInMainProcess(context)) {
            try {
                PushManager.getInstance();
                // Without GET_META_DATA, metaData would be null.
                Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                // The meta-data values carry one leading character that is stripped here.
                MiPushClient.registerPush(context, metaData.getString("PUSH_XIAOMI_APP_ID").substring(1),
                        metaData.getString("PUSH_XIAOMI_APP_KEY").substring(1));
                registerReceivers(context);
            } catch (Throwable e) {
                PushManager.getInstance();
                PushManager.getInstance();
                initialized = false;
            }
        } else {
            initialized = false;
        }
        return initialized;
    }

    @Override
    public final void clearAllNotification(Context context) {
        try {
            MiPushClient.clearNotification(context);
        } catch (Exception e) {
            PushManager.getInstance();
            PushManager.getInstance();
            new Exception("Xiaomi clearAllNotification fail", e);
        }
    }

    /**
     * Receivers are registered in code only on Android O or later and only when
     * AppUtils.targetsAndroidO also holds; otherwise nothing is registered here. The connectivity
     * and ping-timer receivers go to the push-service process, and the message receiver goes to
     * the main process.
     */
    private static void registerReceivers(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppUtils.targetsAndroidO(context)) {
            if (AppUtils.isPushServiceProcess(context)) {
                IntentFilter connectivityFilter = new IntentFilter();
                connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                connectivityFilter.addCategory("android.intent.category.DEFAULT");
                context.registerReceiver(new XiaomiNetworkStatusReceiver(), connectivityFilter);
                IntentFilter pingFilter = new IntentFilter();
                pingFilter.addAction("com.xiaomi.push.PING_TIMER");
                context.registerReceiver(new PingReceiver(), pingFilter);
            }
            if (AppUtils.isInMainProcess(context)) {
                IntentFilter messageFilter = new IntentFilter();
                messageFilter.addAction("com.xiaomi.mipush.RECEIVE_MESSAGE");
                messageFilter.addAction("com.xiaomi.mipush.MESSAGE_ARRIVED");
                messageFilter.addAction("com.xiaomi.mipush.ERROR");
                context.registerReceiver(new XiaomiPushReceiver(), messageFilter);
            }
        }
    }

    private static void register() {
        PushInitializer.registerChannel(PushChannel.XIAOMI, new XiaomiPushInitializer());
    }
}
