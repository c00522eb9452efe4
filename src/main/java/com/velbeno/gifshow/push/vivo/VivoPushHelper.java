/*
 * Holds the process-wide vivo init flag and two static helpers: init runs the same start-up
 * sequence as VivoPushChannel.isContextReady but without catching exceptions, and reportRegId
 * forwards the current registration id to KwaiPushManager the way VivoStateListener does.
 */
package com.velbeno.gifshow.push.vivo;

import android.content.Context;

import com.vivo.push.PushClient;
import com.velbeno.gifshow.push.KwaiPushManager;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.util.ProcessUtils;

public final class VivoPushHelper {
    /**
     * Package-private so VivoPushChannel can read and set it; it becomes true once turnOnPush has
     * returned in the main process.
     */
    static boolean sInitialized;

    private VivoPushHelper() {
    }

    private static void init() {
        if (!sInitialized) {
            Context context = KwaiPushManager.Holder.getInstance().config.getAppContext();
            if (ProcessUtils.isInMainProcess(context)) {
                PushClient.getInstance(context);
                PushClient.initialize();
                PushClient.getInstance(context);
                PushClient.turnOnPush(new VivoStateListener(context));
                sInitialized = true;
            }
        }
    }

    private static void reportRegId(Context context, int state) {
        // Only states 0 and 1 lead to a report; any other state value is ignored.
        if (state == 0 || state == 1) {
            PushClient.getInstance(context);
            String regId = PushClient.getRegId();
            KwaiPushManager.Holder.getInstance().registerTokenAsync(PushChannel.VIVO, regId);
        }
    }
}
