/*
 * Read-only settings a push setup draws on: enablement, priority, contexts, the message handler,
 * switches for notification, background, silence, auto click and vibration, optional lifecycle,
 * switch and listener hooks, a notification channel, a delay, and the message data class with the
 * Gson used to parse it.
 */
package com.velbeno.gifshow.push.api;

import android.app.NotificationChannel;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.velbeno.gifshow.push.model.PushMessageData;

public interface PushConfig {
    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * channel id constant.
     */
    String channelId = "push_channel";

    boolean isEnabled();

    @Nullable
    PushLifecycle getLifecycle();

    int getPriority();

    @NonNull
    Context getAppContext();

    @NonNull
    PushMessage getMessageHandler();

    boolean shouldShowNotification();

    boolean isBackgroundAllowed();

    boolean isSilent();

    @Nullable
    ChannelSwitch getChannelSwitch();

    @Nullable
    PushCallback getPushCallback();

    @Nullable
    PushListener getActivityListener();

    boolean isAutoClick();

    @Nullable
    NotificationChannel getNotificationChannel();

    boolean isVibrate();

    long getDelayMillis();

    PushEventListener getStatusListener();

    Class<? extends PushMessageData> getDataClass();

    /**
     * PushHelper.buildGson registers its deserializer for getDataClass(), so a Gson built there
     * parses payloads into that class.
     */
    Gson getGson();

    @NonNull
    Context getContext();
}
