/*
 * The Oppo push channel for the shared framework. init() starts the Oppo SDK through OppoPushUtils
 * only when the config supports PushChannel.OPPO. enableShowPayloadPushNotify sends one of two
 * service codes to the SDK. The home activity hooks and clearAllNotification do nothing for this
 * channel.
 */
package com.velbeno.gifshow.push.oppo;

import android.app.Activity;
import android.content.Context;

import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushInitializer;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.callback.PushNotificationManager;

public final class OppoPushChannel implements PushNotificationManager {
    @Override
    public final boolean init(Context context) {
        boolean initialized = false;
        PushManager.getInstance();
        if (PushManager.getInstance().getPushConfig().isChannelSupported(PushChannel.OPPO)) {
            try {
                PushManager.getInstance();
                // Passing true makes the registration callback forward the register id to
                // PushManager.
                OppoPushUtils.init(context, true);
                initialized = true;
            } catch (Throwable t) {
                PushManager.getInstance();
                PushManager.getInstance();
            }
        }
        return initialized;
    }

    @Override
    public final void onHomeActivityCreated(Activity activity) {
    }

    @Override
    public final void onHomeActivityDestroyed(Activity activity) {
    }

    @Override
    public final void clearAllNotification(Context context) {
    }

    @Override
    public final void enableShowPayloadPushNotify(boolean enable) {
        // Both branches call checkAll() before startMcsService. Only the code passed, 12300 or
        // 12299, depends on enable.
        if (enable) {
            com.coloros.mcssdk.PushManager oppoPush = com.coloros.mcssdk.PushManager.getInstance();
            oppoPush.checkAll();
            oppoPush.startMcsService(12300);
        } else {
            com.coloros.mcssdk.PushManager oppoPush = com.coloros.mcssdk.PushManager.getInstance();
            oppoPush.checkAll();
            oppoPush.startMcsService(12299);
        }
        PushManager.getInstance();
    }

    private static void register() {
        PushInitializer.registerChannel(PushChannel.OPPO, new OppoPushChannel());
    }
}
