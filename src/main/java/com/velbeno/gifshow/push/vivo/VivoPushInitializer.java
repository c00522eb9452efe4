/*
 * Plugs the vivo push channel into the shared push setup. register() hands a new instance to
 * PushInitializer under PushChannel.VIVO, and init() later starts the SDK through VivoPushUtils
 * and reports success as a boolean. The home-activity, payload-notify and clear-notification hooks
 * do nothing for this channel.
 */
package com.velbeno.gifshow.push.vivo;

import android.app.Activity;
import android.content.Context;

import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushInitializer;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.callback.PushNotificationManager;

public class VivoPushInitializer implements PushNotificationManager {
    @Override
    public boolean init(Context context) {
        PushManager.getInstance();
        // Any exception from VivoPushUtils.init() becomes a false return instead of reaching the
        // caller.
        try {
            VivoPushUtils.init();
            return true;
        } catch (Exception e) {
            PushManager.getInstance();
            PushManager.getInstance();
            return false;
        }
    }

    @Override
    public void onHomeActivityCreated(Activity activity) {
    }

    @Override
    public void onHomeActivityDestroyed(Activity activity) {
    }

    @Override
    public void enableShowPayloadPushNotify(boolean enable) {
    }

    @Override
    public void clearAllNotification(Context context) {
    }

    public static void register() {
        PushInitializer.registerChannel(PushChannel.VIVO, new VivoPushInitializer());
    }
}
