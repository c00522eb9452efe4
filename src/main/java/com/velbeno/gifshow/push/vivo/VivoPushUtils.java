/*
 * Starts the vivo push client in the main process only: it initializes PushClient, turns push on,
 * and registers the client's reg id with PushManager under VIVO when the callback state allows it.
 * A static flag stops repeat starts.
 */
package com.velbeno.gifshow.push.vivo;

import android.content.Context;

import com.vivo.push.PushClient;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.util.AppUtils;

public final class VivoPushUtils {
    /**
     * Set only after a main-process start, so calls from other processes leave it false and
     * re-check the process each time.
     */
    private static boolean sInitialized;

    private VivoPushUtils() {
    }

    public static void init() {
        if (!sInitialized) {
            Context applicationContext = PushManager.getInstance().getPushConfig().getApplicationContext();
            if (AppUtils.isInMainProcess(applicationContext)) {
                PushClient.getInstance(applicationContext).initialize();
                // State 0 or 1 means push was turned on; the reg id is then available.
                PushClient.getInstance(applicationContext).turnOnPush(i -> {
                    if (i == 0 || i == 1) {
                        PushManager.getInstance().register(PushChannel.VIVO, PushClient.getInstance(applicationContext).getRegId());
                    }
                });
                sInitialized = true;
            }
        }
    }
}
