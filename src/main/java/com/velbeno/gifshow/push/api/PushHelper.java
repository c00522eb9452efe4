/*
 * Private static helpers that supply fallback values for PushConfig settings and build the Gson
 * used to parse push payloads. Vendor channels are gated on the ROM that RomChecker reports. Most
 * defaults are constants or null. The notification channel default is read from the PushManager
 * singleton, so that singleton must be reachable when it is asked for.
 */
package com.velbeno.gifshow.push.api;

import android.app.NotificationChannel;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.model.PushMessageData;
import com.velbeno.gifshow.push.model.PushMessageDataDeserializer;
import com.velbeno.gifshow.push.util.RomChecker;

public abstract class PushHelper {
    @NonNull
    private static Context resolveContext(PushConfig config) {
        // getContext() is declared @NonNull on PushConfig, so this result carries the same
        // non-null contract.
        return config.getContext();
    }

    // 厂商通道仅在对应 ROM 上可用，其余通道始终可用
    private static boolean isChannelSupported(PushChannel channel) {
        switch (channel) {
            case HUAWEI:
                return RomChecker.check("EMUI");
            case MEIZU:
                return RomChecker.check("FLYME");
            case OPPO:
                return RomChecker.check("OPPO");
            case VIVO:
                return RomChecker.check("VIVO");
            // Any PushChannel constant without its own case lands here and counts as supported.
            default:
                return true;
        }
    }

    private static boolean shouldRegister() {
        return true;
    }

    @Nullable
    private static ChannelSwitch defaultChannelSwitch() {
        return null;
    }

    @Nullable
    private static PushLifecycle defaultLifecycle() {
        return null;
    }

    private static int defaultPriority() {
        return 10;
    }

    private static boolean defaultBackground() {
        return false;
    }

    @Nullable
    private static PushCallback defaultPushCallback() {
        return null;
    }

    @Nullable
    private static PushListener defaultActivityListener() {
        return null;
    }

    private static boolean defaultAutoClick() {
        return false;
    }

    @Nullable
    private static NotificationChannel defaultNotificationChannel() {
        // Goes through PushManager's SingletonHolder, so the default is whatever channel that
        // shared instance currently holds, possibly null.
        return PushManager.SingletonHolder.getInstance().getNotificationChannel();
    }

    private static boolean defaultVibrate() {
        return false;
    }

    private static long defaultDelayMillis() {
        // 5 * 1000 milliseconds is five seconds.
        return 5 * 1000;
    }

    private static PushEventListener defaultStatusListener() {
        return null;
    }

    /**
     * The raw Class type lets this value stand where a Class<? extends PushMessageData> is
     * expected, at the cost of an unchecked use.
     */
    private static Class defaultDataClass() {
        return PushMessageData.class;
    }

    private static Gson buildGson(PushConfig config) {
        // The deserializer is bound to the configured data class, so getDataClass() must return
        // its final value before the Gson is built.
        GsonBuilder builder = new GsonBuilder()
            .a(config.getDataClass(), new PushMessageDataDeserializer());
        builder.aVw = true;
        return builder.create();
    }
}
