/*
 * Receives vivo push SDK callbacks and forwards clicked notifications into the shared pipeline:
 * the skip content is parsed by PushManager and dispatched through PushNotifier tagged as VIVO.
 * Registration ids delivered to this receiver are ignored.
 */
package com.velbeno.gifshow.push.vivo;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.PushNotifier;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String regId) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        PushManager.getInstance();
        try {
            // The final true matches the click handler in XiaomiPushReceiver, while its
            // pass-through path passes false. Parse or dispatch failures are reported through the
            // push logger.
            PushNotifier.handleMessageAsync(context, PushManager.getInstance().parseMessage(message.getSkipContent()), PushChannel.VIVO, true);
        } catch (Exception e) {
            PushManager.getInstance().getPushLogger().reportError();
        }
    }
}
