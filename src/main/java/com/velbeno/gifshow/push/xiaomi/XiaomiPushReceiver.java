/*
 * Receives Xiaomi push SDK callbacks. Pass-through messages and notification clicks are parsed
 * from their content and dispatched through PushNotifier tagged XIAOMI, with false for
 * pass-through and true for clicks. Registration results become a PushManager.register call.
 * Arrival and generic command callbacks are ignored.
 */
package com.velbeno.gifshow.push.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.PushNotifier;
import com.velbeno.gifshow.push.util.MainThreadPoster;

import java.util.List;

public class XiaomiPushReceiver extends PushMessageReceiver {
    /**
     * Per receiver instance: the first registration result is posted to the main thread after a
     * delay, and later ones are handled at once on the callback's thread.
     */
    private boolean mIsFirstMessage = true;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        try {
            PushNotifier.handleMessageAsync(context, PushManager.getInstance().parseMessage(miPushMessage.getContent()), PushChannel.XIAOMI, false);
        } catch (Exception e) {
            PushManager.getInstance().getPushLogger().reportError();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        try {
            PushNotifier.handleMessageAsync(context, PushManager.getInstance().parseMessage(miPushMessage.getContent()), PushChannel.XIAOMI, true);
        } catch (Exception e) {
            PushManager.getInstance().getPushLogger().reportError();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if (!this.mIsFirstMessage) {
            onMessageReceived(miPushCommandMessage);
        } else {
            MainThreadPoster.postSafelyDelayed(() -> onMessageReceived(miPushCommandMessage));
            this.mIsFirstMessage = false;
        }
    }

    void onMessageReceived(MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> commandArguments = miPushCommandMessage.getCommandArguments();
        // The reg id is the first command argument, or null when the list is null or empty.
        String regId = (commandArguments == null || commandArguments.size() <= 0) ? null : commandArguments.get(0);
        // Only a register command with result code 0 reaches PushManager. For example, arguments
        // ["abc"] register "abc", while an empty argument list registers null.
        if ("register".equals(command) && miPushCommandMessage.getResultCode() == 0) {
            PushManager.getInstance().register(PushChannel.XIAOMI, regId);
        }
    }
}
