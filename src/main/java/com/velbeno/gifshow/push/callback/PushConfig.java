/*
 * Host-supplied global configuration for the push SDK. It covers contexts, the message handler,
 * callbacks, switches and limits, notification settings, and the Gson and message class used to
 * parse payloads.
 */
package com.velbeno.gifshow.push.callback;

import android.app.Activity;
import android.app.NotificationChannel;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.model.PushMessageData;

/**
 * Push全局配置
 */
public interface PushConfig {

    /**
     * Fixed channel id that PushNotifier.buildNotification applies on Android O and later when the
     * app targets O, overriding getNotificationChannel.
     */
    String CHANNEL_ID = "push_channel";

    /**
     * 应用上下文
     */
    @NonNull
    Context getApplicationContext();

    /**
     * 消息处理接口
     */
    @NonNull
    PushMessageHandler getMessageAdapter();

    /**
     * 获取Push日志
     */
    PushErrorReporter getLogger();

    /**
     * 是否调试模式
     */
    boolean isDebug();

    /**
     * 获取Push消息回调接口
     */
    @Nullable
    PushCallback getPushCallback();

    /**
     * 获取扩展组件
     */
    @Nullable
    PushComponent getComponent();

    /**
     * 判断是否为首页Activity
     */
    boolean isHomeActivity(Activity activity);

    /**
     * 判断推送总开关是否开启
     */
    boolean isPushEnabled();

    /**
     * 获取限长去重ID列表的缓存大小
     */
    int getMaxUniqueIds();

    /**
     * 获取上下文
     */
    @NonNull
    Context getContext();

    /**
     * 获取超时时间
     */
    long getTimeoutMillis();

    @Nullable
    PushStateListener getLifecycleListener();

    @Nullable
    PushNotificationManager getNotificationListener();

    boolean isAllowSound();

    boolean isBackgroundPush();

    /**
     * Consulted on Android O and later, where a non-null channel's id becomes the notification
     * channel unless CHANNEL_ID overrides it.
     */
    @Nullable
    NotificationChannel getNotificationChannel();

    Gson getGson();

    /**
     * PushHelper.createGson registers PushMessageDataDeserializer for this class, so a host
     * subclass is parsed by that deserializer.
     */
    Class<? extends PushMessageData> getMessageDataClass();

    boolean isChannelSupported(PushChannel channel);
}
