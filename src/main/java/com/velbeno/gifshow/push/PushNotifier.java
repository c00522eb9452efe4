/*
 * Turns an incoming push message into either a system notification or a directly started activity,
 * and reports the outcome through PushManager's API service. handleMessageAsync wraps the
 * arguments in a PushNotifyTask and posts it to the PushManager work handler. That task, like the
 * private processMessage variants here, first checks the message id against a list kept in
 * PushPreferences. It then builds the tap intent through the shared static messageAdapter, and
 * either posts a notification from buildNotification or starts the activity. messageAdapter is the
 * state shared with PushNotifyTask, and it must be set before any message is processed because its
 * methods are called without a null check.
 */
package com.velbeno.gifshow.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.velbeno.gifshow.push.callback.PushConfig;
import com.velbeno.gifshow.push.callback.PushMessageHandler;
import com.velbeno.gifshow.push.model.PushMessageData;
import com.velbeno.gifshow.push.util.AppUtils;

import java.util.List;

public final class PushNotifier {
    // 消息处理代理
    static PushMessageHandler<PushMessageData> messageAdapter;

    /**
     * Replaces the adapter for all later processing. This includes tasks already posted but not
     * yet run, since they read the static field only when they run.
     */
    private static void setMessageAdapter(PushMessageHandler<PushMessageData> adapter) {
        messageAdapter = adapter;
    }

    /**
     * Private constructor, because the class exposes only static methods.
     */
    private PushNotifier() { /* ignore */ }

    /**
     * 在工作线程中处理推送消息
     * @param context 应用上下文
     * @param data 消息数据对象
     * @param provider 推送来源
     * @param force 是否直接打开页面（跳过去重与标题内容校验）
     */
    public static void handleMessageAsync(
            Context context,
            final PushMessageData data,
            final PushChannel provider,
            final boolean force) {
        // Returns at once. The message is processed later on the thread behind PushManager's work
        // handler, in the order tasks are posted. The task keeps the given context until it runs.
        PushManager.getInstance().getWorkHandler().post(new PushNotifyTask(context, data, provider, force));
    }

    /**
     * 处理推送消息
     * @param context 应用上下文
     * @param data 消息数据对象
     * @param provider 推送来源
     *
     * @param force 是否直接打开页面（跳过去重与标题内容校验）
     */
    private static void processMessage(
            Context context,
            final PushMessageData data,
            final PushChannel provider,
            final boolean force) {

        // The application context is used for preferences, the notification service and
        // startActivity, so the caller's context is not carried further.
        Context applicationContext = context.getApplicationContext();
        PushManager.getInstance();

        // A null message ends processing without any result report.
        if (data == null) {
            PushManager.getInstance();
            PushManager.getInstance();
            new NullPointerException("process push msg failed for data is null");
            return;
        }

        // messageId keys both the duplicate check and the message_id extra. The list is reloaded
        // from preferences on every call, so it sees ids stored by earlier messages. A repeated id
        // without force skips delivery and is reported as duplicated.
        String messageId = messageAdapter.getMessageId(data);
        List<String> ids = PushPreferences.getInstance(applicationContext).getUniqueIds();
        PushManager.getInstance();
        ids.contains(messageId);

        // 端上去重
        if (force || !ids.contains(messageId)) {
            // With force set, an id that is already stored skips this block, so it is not stored
            // twice but is still delivered.
            if (!ids.contains(messageId)) {
                ids.add(messageId);

                // 存入本地
                int size = ids.size();
                PushManager.getInstance();
                // Keeps about the ten newest ids. For example, with 10 stored, adding an 11th
                // gives size 11, so index 0 (the oldest) is removed and 10 are written back as
                // JSON under push_unique_ids.
                if (size > 10) {
                    ids.remove(0);
                }
                PushPreferences.getInstance(applicationContext).setString(
                        "push_unique_ids", new Gson().toJson(ids));
            }

            Intent i = null;
            // A tap intent is built only when force is set or both title and body are non-empty.
            // Otherwise i stays null and the message is reported as sneaked.
            if (data != null && (force || (!TextUtils.isEmpty(data.mBody) && !TextUtils.isEmpty(data.mTitle)))) {
                i = messageAdapter.buildIntent(data);
                if (provider == PushChannel.HUAWEI) {
                    // Clears only the FLAG_ACTIVITY_CLEAR_TOP bit for Huawei pushes and keeps the
                    // adapter's other flags. For example, 0x04000000|0x10000000 becomes
                    // 0x10000000.
                    i.setFlags(i.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // 添加消息来源与消息ID
                i.putExtra("provider", provider.mName);
                // These extras let the opened activity tell which channel and message it came
                // from. provider must be non-null here, since its mName is read.
                i.putExtra("message_id", messageAdapter.getMessageId(data));
                // 添加消息原始数据
                i.putExtra("PUSH_MSG_DATA", data);
            }

            if (i != null) {
                // A normal message becomes a notification the user taps, while force opens the
                // activity immediately with no notification. In both cases notified is reported
                // afterwards.
                if (!force) {
                    showNotification(applicationContext, data, i);
                } else {
                    applicationContext.startActivity(i);
                }
                
                // 上报推送到达结果
                PushManager.getInstance().getPushApiService().reportMessageResult(provider, data, "notified", force);
                PushManager.getInstance();
                PushManager.getInstance();
            } else {
                // Reached when, without force, the title or body is empty.
                PushManager.getInstance().getPushApiService().reportMessageResult(provider, data, "sneaked", force);
                String message = "process push msg failed for intent is null id: " + messageId;
                PushManager.getInstance();
                PushManager.getInstance();
                new NullPointerException(message);
            }
        } else {
            // 重复消息
            PushManager.getInstance().getPushApiService().reportMessageResult(provider, data, "duplicated", force);
            PushManager.getInstance();
            PushManager.getInstance();
        }
    }

    /**
     * 处理推送消息
     * @param context 应用上下文
     * @param data 消息数据对象
     * @param provider 推送来源
     *
     * @param force 是否直接打开页面（跳过去重与标题内容校验）
     */
    private static void processMessageInternal(
            Context context,
            final PushMessageData data,
            final PushChannel provider,
            final boolean force) {

        // Runs the same steps as processMessage, and PushNotifyTask.run repeats them inline. Rules
        // for duplicates, intents and reporting stay consistent only if all three copies are
        // changed together.
        Context applicationContext = context.getApplicationContext();
        PushManager.getInstance();

        if (data == null) {
            PushManager.getInstance();
            PushManager.getInstance();
            new NullPointerException("process push msg failed for data is null");
            return;
        }

        String messageId = messageAdapter.getMessageId(data);
        List<String> ids = PushPreferences.getInstance(applicationContext).getUniqueIds();
        PushManager.getInstance();
        ids.contains(messageId);

        // 端上去重
        if (force || !ids.contains(messageId)) {
            if (!ids.contains(messageId)) {
                ids.add(messageId);

                // 存入本地
                int size = ids.size();
                PushManager.getInstance();
                if (size > 10) {
                    ids.remove(0);
                }
                PushPreferences.getInstance(applicationContext).setString(
                        "push_unique_ids", new Gson().toJson(ids));
            }

            Intent i = null;
            if (data != null && (force || (!TextUtils.isEmpty(data.mBody) && !TextUtils.isEmpty(data.mTitle)))) {
                i = messageAdapter.buildIntent(data);
                if (provider == PushChannel.HUAWEI) {
                    i.setFlags(i.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // 添加消息来源与消息ID
                i.putExtra("provider", provider.mName);
                i.putExtra("message_id", messageAdapter.getMessageId(data));
                // 添加消息原始数据
                i.putExtra("PUSH_MSG_DATA", data);
            }

            if (i != null) {
                if (!force) {
                    showNotification(applicationContext, data, i);
                } else {
                    applicationContext.startActivity(i);
                }

                // 上报推送到达结果
                PushManager.getInstance().getPushApiService().reportMessageResult(provider, data, "notified", force);
                PushManager.getInstance();
                PushManager.getInstance();
            } else {
                PushManager.getInstance().getPushApiService().reportMessageResult(provider, data, "sneaked", force);
                String message = "process push msg failed for intent is null id: " + messageId;
                PushManager.getInstance();
                PushManager.getInstance();
                new NullPointerException(message);
            }
        } else {
            // 重复消息
            PushManager.getInstance().getPushApiService().reportMessageResult(provider, data, "duplicated", force);
            PushManager.getInstance();
            PushManager.getInstance();
        }
    }

    /**
     * 展现系统通知
     * @param context 应用上下文
     * @param data 消息数据对象
     * @param intent 通知内容
     */
    private static  void showNotification(Context context, PushMessageData data, Intent intent) {

        // Posts under the id returned by buildNotification, so a later message with the same
        // notification id replaces the earlier notification instead of adding another. Returns
        // silently if building yields nothing or the system service is unavailable.
        Pair<Integer, NotificationCompat.Builder> notifyResult =
                buildNotification(context, data, intent);
        if (notifyResult == null || notifyResult.second == null) {
            return;
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (null == notificationManager) {
            return;
        }

        notificationManager.notify(notifyResult.first, notifyResult.second.build());
        PushManager.getInstance();
        PushManager.getInstance();
    }

    /**
     * 构建通知请求参数
     * @param context 应用上下文
     * @param data 推送的消息内容
     * @param intent 通知内容
     */
    public static Pair<Integer, NotificationCompat.Builder> buildNotification(
            Context context,
            PushMessageData data,
            Intent intent) {
        
        // Public so PushNotifyTask can build the same notification. TextUtils.isEmpty covers both
        // null and "", so either kind of id returns null, and callers then show nothing.
        if (TextUtils.isEmpty(messageAdapter.getMessageId(data))) {
            PushManager.getInstance();
            PushManager.getInstance();
            new NullPointerException("show notify failed for id is empty");
            return null;
        }

        // The value is stored as a string and parsed. A missing key yields true, and any value
        // other than a case-insensitive "true" parses as false.
        boolean isBackground = Boolean.parseBoolean(
                PushManager.getInstance().getStorage().getString(
                        "push_is_background",
                        Boolean.TRUE.toString()));
        if (!isBackground) {
            PushManager.getInstance();
        }

        // This one id serves as the PendingIntent request code and, through the returned Pair, as
        // the notification id.
        int id = messageAdapter.getNotificationId(data);

        PendingIntent pi = null;
        if (intent != null) {
            // With FLAG_UPDATE_CURRENT, a later message with the same id and an intent equal apart
            // from extras reuses the PendingIntent and replaces its extras, so the newest data
            // opens. Different ids keep separate PendingIntents.
            pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Fallback channel id. On Android O and later, a non-null channel from the config replaces
        // it.
        String channelId = "default_push_sdk_notify_channel";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = PushManager.getInstance().getPushConfig().getNotificationChannel();
            if (channel != null) {
                channelId = channel.getId();
            }
        }

        // Icons are looked up by name through getResourceId, and the ticker and title both use
        // mTitle. Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId)
                        .setContentIntent(pi)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSmallIcon(getResourceId("notification_icon_small"))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                getResourceId("notification_icon_large")))
                        .setTicker(data.mTitle)
                        .setContentTitle(data.mTitle)
                        .setContentText(data.mBody);

        // 使用自定义提示音
        if (!TextUtils.isEmpty(data.mSound)) {
            int soundId = 0;
            try {
                // Takes the name before the first dot, so "ding.mp3" gives "ding", which is then
                // looked up in res/raw. A name with no dot makes indexOf return -1, so substring
                // throws and the default sound is used.
                String soundName = data.mSound.substring(0, data.mSound.indexOf("."));
                soundId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
            } catch (Exception e) {
                // ignore
            }
            if (soundId == 0) {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            } else {
                builder.setSound(Uri.parse(RESOURCE_URI_PREFIX + context.getPackageName() + "/" + soundId));
            }
        }

        // Android O 适配
        if (AppUtils.targetsAndroidO(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs after the builder was created, so for apps targeting O on O+ devices the
            // fixed PushConfig.CHANNEL_ID replaces the channel chosen above.
            builder.setChannelId(PushConfig.CHANNEL_ID);
        }

        // first is the id for NotificationManager.notify, and second is the unbuilt builder, on
        // which callers call build() themselves.
        return new Pair<>(id, builder);
    }

    /**
     * 构建Activity
     * @param data 推送消息体
     * @param provider 推送渠道
     * @param force 是否直接打开页面
     */
    private static Intent createIntent(PushMessageData data, PushChannel provider, boolean force) {
        // Applies the same intent rules as the inline blocks above. Returns null when data is null
        // or when, without force, the title or body is empty.
        if (data != null && (force || (!TextUtils.isEmpty(data.mBody) && !TextUtils.isEmpty(data.mTitle)))) {
            Intent i = messageAdapter.buildIntent(data);
            if (provider == PushChannel.HUAWEI) {
                i.setFlags(i.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // 添加消息来源与消息ID
            i.putExtra("provider", provider.mName);
            i.putExtra("message_id", messageAdapter.getMessageId(data));
            // 添加消息原始数据
            i.putExtra("PUSH_MSG_DATA", data);
            return i;
        }
        return null;
    }

    /**
     * 获取图标资源id
     * @param name 图标名字
     */
    private static int getResourceId(String name) {
        // Icons resolve against the config's context, not the context passed to buildNotification.
        return AppUtils.getIconResId(PushManager.getInstance().getPushConfig().getContext(), name);
    }

    /**
     * Resource type for custom notification sounds.
     */
    private static final String RAW_RES_TYPE = "raw";
    /**
     * Scheme prefix of the sound URI built in buildNotification.
     */
    private static final String RESOURCE_URI_PREFIX = "android.resource://";
}
