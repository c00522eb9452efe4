/*
 * Plugs Huawei Mobile Services push into the shared push framework as one PushNotificationManager
 * channel. register() adds an instance to PushInitializer under PushChannel.HUAWEI, and init()
 * registers broadcast receivers at runtime and reports whether the channel is usable. The home
 * activity's creation and destruction drive HuaweiPushManager registration and unregistration. The
 * payload-notification toggle reads the static client in HuaweiPushManager, so it only takes
 * effect while that client is connected.
 */
package com.velbeno.gifshow.push.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.PushInitializer;
import com.velbeno.gifshow.push.callback.PushNotificationManager;
import com.velbeno.gifshow.push.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class HuaweiPushChannel implements PushNotificationManager {
    private static final String PUSH_ACTION = "com.huawei.intent.action.PUSH";
    /**
     * These are the actions for the runtime-registered HuaweiPushReceiver. The filter is built
     * from this list only when no receiver for that class resolves from the package.
     */
    private static final List<String> RECEIVER_ACTIONS = new ArrayList<String>() { // from class: com.velbeno.gifshow.push.huawei.HuaweiPushChannel.1
        {
            add("com.huawei.android.push.intent.REGISTRATION");
            add("com.huawei.android.push.intent.RECEIVE");
            add("com.huawei.android.push.intent.CLICK");
            add("com.huawei.intent.action.PUSH_STATE");
        }
    };

    public static void register() {
        PushInitializer.registerChannel(PushChannel.HUAWEI, new HuaweiPushChannel());
    }

    @Override
    public final boolean init(Context context) {
        // Both receivers are registered before the availability check, so they are in place even
        // when init() returns false.
        registerPushReceiver(context);
        registerPushEventReceiver(context);
        boolean available = false;
        // Only a status of zero from isHuaweiMobileServicesAvailable counts as available. Any
        // other status makes init() return false, whatever the config says.
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0) {
            available = true;
        }
        return available && PushManager.getInstance().getPushConfig().isChannelSupported(PushChannel.HUAWEI);
    }

    private static void registerPushReceiver(Context context) {
        // Runtime registration happens only on API 26 or later, when the app targets that level
        // and the current process is the push service process. Otherwise the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppUtils.targetsAndroidO(context) && AppUtils.isPushServiceProcess(context)) {
            Intent intent = new Intent(context, HuaweiPushReceiver.class);
            List<ResolveInfo> queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 131072);
            // A null or empty query result means no HuaweiPushReceiver was resolved, so one is
            // registered in code. When one resolves, nothing is added, so the receiver is not
            // registered twice.
            if (queryBroadcastReceivers == null || queryBroadcastReceivers.isEmpty()) {
                IntentFilter intentFilter = new IntentFilter();
                for (String action : RECEIVER_ACTIONS) {
                    intentFilter.addAction(action);
                }
                context.registerReceiver(new HuaweiPushReceiver(), intentFilter);
            }
        }
    }

    private static void registerPushEventReceiver(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppUtils.targetsAndroidO(context) && AppUtils.isPushServiceProcess(context)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(PUSH_ACTION);
            // No query is made first, so each call that passes the checks registers a new receiver
            // instance.
            context.registerReceiver(new HuaweiPushEventReceiver(), intentFilter);
        }
    }

    @Override
    public final void onHomeActivityCreated(Activity activity) {
        PushManager.getInstance();
        // Any Throwable from the config check or from HuaweiPushManager.register is reported
        // through the push logger and does not propagate to the home activity.
        try {
            if (PushManager.getInstance().getPushConfig().isChannelSupported(PushChannel.HUAWEI)) {
                HuaweiPushManager.register(activity);
            }
        } catch (Throwable t) {
            PushManager.getInstance();
            PushManager.getInstance().getPushLogger().reportError();
        }
    }

    @Override
    public final void onHomeActivityDestroyed(Activity activity) {
        // Failures here are handled the same way as during creation: they are reported through the
        // push logger and not rethrown.
        try {
            if (PushManager.getInstance().getPushConfig().isChannelSupported(PushChannel.HUAWEI)) {
                HuaweiPushManager.unregister();
            }
        } catch (Throwable t) {
            PushManager.getInstance();
            PushManager.getInstance().getPushLogger().reportError();
        }
    }

    @Override
    public final void clearAllNotification(Context context) {
    }

    @Override
    public final void enableShowPayloadPushNotify(boolean enable) {
        HuaweiApiClient huaweiApiClient = HuaweiPushManager.sClient;
        // The toggle is dropped when the client is null or not connected. Nothing is queued to
        // apply it later.
        if (huaweiApiClient != null && huaweiApiClient.isConnected()) {
            HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(huaweiApiClient, enable);
        }
    }
}
