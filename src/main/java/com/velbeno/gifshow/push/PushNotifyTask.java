/*
 * Runnable posted by PushNotifier.handleMessageAsync that processes one push message on the work
 * handler's thread. run checks the message id against the list in PushPreferences and builds the
 * tap intent with PushNotifier.messageAdapter. It then shows a notification made by
 * PushNotifier.buildNotification or, with force, starts the activity, and reports notified,
 * sneaked or duplicated.
 */
package com.velbeno.gifshow.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.velbeno.gifshow.push.model.PushMessageData;

import java.util.List;

final class PushNotifyTask implements Runnable {

    /**
     * Converted to the application context only inside run, so the caller's context stays
     * referenced until the task runs.
     */
    private final Context context;
    private final PushMessageData data;
    private final PushChannel channel;
    /**
     * When true, skips the duplicate check and the title and body requirement, and opens the
     * activity instead of notifying.
     */
    private final boolean force;

    PushNotifyTask(Context context, PushMessageData data, PushChannel channel, boolean force) {
        this.context = context;
        this.data = data;
        this.channel = channel;
        this.force = force;
    }

    @Override
    public final void run() {
        Context applicationContext = context.getApplicationContext();
        PushManager.getInstance();

        if (data == null) {
            PushManager.getInstance();
            PushManager.getInstance();
            new NullPointerException("process push msg failed for data is null");
            return;
        }

        // Reads the static adapter at run time, so it must be set before the task runs, not just
        // before it is posted.
        String messageId = PushNotifier.messageAdapter.getMessageId(data);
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
                // For example, 10 stored ids plus this one makes 11, so the oldest at index 0 is
                // dropped and 10 are persisted.
                if (size > 10) {
                    ids.remove(0);
                }
                PushPreferences.getInstance(applicationContext).setString(
                        "push_unique_ids", new Gson().toJson(ids));
            }

            Intent i = null;
            if (data != null && (force || (!TextUtils.isEmpty(data.mBody) && !TextUtils.isEmpty(data.mTitle)))) {
                i = PushNotifier.messageAdapter.buildIntent(data);
                if (channel == PushChannel.HUAWEI) {
                    i.setFlags(i.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // 添加消息来源与消息ID
                i.putExtra("provider", channel.mName);
                i.putExtra("message_id", PushNotifier.messageAdapter.getMessageId(data));
                // 添加消息原始数据
                i.putExtra("PUSH_MSG_DATA", data);
            }

            if (i != null) {
                if (!force) {
                    // Inlines PushNotifier.showNotification. Nothing is posted if building returns
                    // null or the NotificationManager is unavailable, and notified is still
                    // reported below.
                    Pair<Integer, NotificationCompat.Builder> notifyResult =
                            PushNotifier.buildNotification(applicationContext, data, i);
                    if (notifyResult != null && notifyResult.second != null) {
                        NotificationManager notificationManager =
                                (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            notificationManager.notify(notifyResult.first, notifyResult.second.build());
                            PushManager.getInstance();
                            PushManager.getInstance();
                        }
                    }
                } else {
                    applicationContext.startActivity(i);
                }

                // 上报推送到达结果
                PushManager.getInstance().getPushApiService().reportMessageResult(channel, data, "notified", force);
                PushManager.getInstance();
                PushManager.getInstance();
            } else {
                // Reached when, without force, the title or body is empty.
                PushManager.getInstance().getPushApiService().reportMessageResult(channel, data, "sneaked", force);
                String message = "process push msg failed for intent is null id: " + messageId;
                PushManager.getInstance();
                PushManager.getInstance();
                new NullPointerException(message);
            }
        } else {
            // 重复消息
            PushManager.getInstance().getPushApiService().reportMessageResult(channel, data, "duplicated", force);
            PushManager.getInstance();
            PushManager.getInstance();
        }
    }
}
