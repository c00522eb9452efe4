/*
 * Static helpers and default values for PushConfig implementations. They read the context, check
 * whether the device brand suits a vendor channel, build a Gson for message payloads, and supply
 * fixed defaults for switches, limits, timeout and class.
 */
package com.velbeno.gifshow.push.callback;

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
import com.velbeno.gifshow.push.util.BrandChecker;

public abstract class PushHelper {

    /**
     * 获取上下文
     */
    @NonNull
    public static Context getContextFrom(PushConfig pushConfig) {
        return pushConfig.getContext();
    }

    /**
     * 鉴别品牌是否支持对应厂商推送sdk
     */
    public static boolean isBrandMatched(PushChannel channel) {
        boolean isBrandMatched;
        // HUAWEI, VIVO, OPPO and MEIZU are each checked through BrandChecker against a system
        // name. Any other channel counts as matched, so it is never filtered out here.
        switch (channel) {
            case HUAWEI:
                isBrandMatched = BrandChecker.check("EMUI");
                break;
            case VIVO:
                isBrandMatched = BrandChecker.check("VIVO");
                break;
            case OPPO:
                isBrandMatched = BrandChecker.check("OPPO");
                break;
            case MEIZU:
                isBrandMatched = BrandChecker.check("FLYME");
                break;
            default:
                isBrandMatched = true;
        }
        return isBrandMatched;
    }

    /**
     * 推送总开关
     * @return 默认打开
     */
    private static boolean isDefaultEnabled() {
        return true;
    }

    /**
     * 创建Gson，允许接入方子类化PushMessageData
     */
    public static Gson createGson(PushConfig pushConfig) {
        // Registers PushMessageDataDeserializer for the config's message class. With
        // serializeNulls, null fields are written as JSON null instead of being omitted.
        return new GsonBuilder()
                .registerTypeAdapter(pushConfig.getMessageDataClass(), new PushMessageDataDeserializer())
                .serializeNulls().create();
    }

    /**
     * @return 默认null
     */
    @Nullable
    private static PushStateListener getDefaultLifecycleListener() {
        return null;
    }

    /**
     * 扩展组件
     * @return 默认null
     */
    @Nullable
    private static PushComponent getDefaultComponent() {
        return null;
    }

    /**
     * 最大去重缓存条目数
     * @return 默认10条
     */
    private static int getDefaultMaxUniqueIds() {
        // Matches the limit of 10 that PushNotifier and PushNotifyTask apply when trimming stored
        // ids.
        return 10;
    }

    /**
     * @return 默认false
     */
    private static boolean isDefaultBackground() {
        return false;
    }

    /**
     * Push回调
     * @return 默认null
     */
    @Nullable
    private static PushCallback getDefaultCallback() {
        return null;
    }

    /**
     * 通知管理
     * @return 默认null
     */
    @Nullable
    private static PushNotificationManager getDefaultNotificationListener() {
        return null;
    }

    /**
     * @return 默认false
     */
    private static boolean isDefaultSkip() {
        return false;
    }

    /**
     * 获取NotificationChannel
     */
    @Nullable
    public static NotificationChannel getDefaultNotificationChannel() {
        // Delegates to PushManager, so the channel comes from the manager and not from a
        // PushConfig.
        return PushManager.getInstance().getNotificationChannel();
    }

    /**
     * @return 默认false
     */
    private static boolean isDefaultNotifyAlways() {
        return false;
    }

    /**
     * 获取超时时间
     * @return 默认5000
     */
    private static long getDefaultTimeout() {
        // Five seconds in milliseconds, the unit that getTimeoutMillis uses.
        return 5000L;
    }

    /**
     * 获取日志
     * @return 默认null
     */
    private static PushErrorReporter getDefaultLogger() {
        return null;
    }

    /**
     * Returns a raw Class; the base PushMessageData is the default payload type for createGson.
     */
    public static Class getDefaultMessageDataClass() {
        return PushMessageData.class;
    }
}
