/*
 * Receives HMS push callbacks for the token, pass-through messages and notification events. The
 * token goes to PushManager.register under the HUAWEI channel. Message bytes, and the merged
 * "pushMsg" maps of an opened notification, both pass through PushManager.parseMessage to
 * PushNotifier.handleMessageAsync. Exceptions in either path are caught and reported to the push
 * logger, so none reach the SDK.
 */
package com.velbeno.gifshow.push.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.support.api.push.PushReceiver;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.PushNotifier;
import com.velbeno.gifshow.push.callback.PushErrorReporter;
import com.velbeno.gifshow.push.model.PushMessageData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuaweiPushReceiver extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // Stores the token under the HUAWEI channel.
        PushManager.getInstance().register(PushChannel.HUAWEI, token);
        PushManager.getInstance();
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The bytes are decoded as UTF-8; a failed decode or parse lands in the catch below.
            String json = new String(msg, "UTF-8");
            PushMessageData data = PushManager.getInstance().parseMessage(json);
            // The last argument comes from the parsed data, whereas onEvent always passes true.
            PushNotifier.handleMessageAsync(context, data, PushChannel.HUAWEI, data.mPayloadToPushChannel);
            PushManager.getInstance();
        } catch (Exception e) {
            PushErrorReporter reporter = PushManager.getInstance().getPushLogger();
            PushChannel channel = PushChannel.HUAWEI;
            reporter.reportError();
        }
        // Returns false whether the message was handled or failed.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        // Both opening a notification and clicking one of its buttons cancel it by pushNotifyId; 0
        // is the default for a missing id, so nothing is cancelled then.
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int id = extras.getInt("pushNotifyId", 0);
            if (id != 0) {
                ((NotificationManager) context.getSystemService("notification")).cancel(id);
            }
        }
        try {
            String customData = extras.getString("pushMsg");
            // Expects a JSON array of string maps; a missing "pushMsg" makes fromJson return null,
            // which the next check skips.
            List<HashMap<String, String>> list = new Gson().fromJson(customData,
                    new TypeToken<List<HashMap<String, String>>>() {
                    }.getType());
            if (list != null && !list.isEmpty()) {
                // Merge all key/value maps of the payload into a single JSON object
                JsonObject message = new JsonObject();
                for (HashMap<String, String> item : list) {
                    for (Map.Entry<String, String> entry : item.entrySet()) {
                        // addProperty replaces an earlier key, so the last map wins:
                        // [{"a":"1"},{"a":"2","b":"3"}] becomes {"a":"2","b":"3"}.
                        message.addProperty(entry.getKey(), entry.getValue());
                    }
                }
                PushNotifier.handleMessageAsync(context, PushManager.getInstance().parseMessage(message.toString()), PushChannel.HUAWEI, true);
                PushManager.getInstance();
            }
        } catch (Exception e) {
            // Malformed JSON or a parse failure ends up here and is reported, not rethrown.
            PushErrorReporter reporter = PushManager.getInstance().getPushLogger();
            PushChannel channel = PushChannel.HUAWEI;
            reporter.reportError();
        }
    }

    /**
     * Push state changes are ignored.
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
    }
}
