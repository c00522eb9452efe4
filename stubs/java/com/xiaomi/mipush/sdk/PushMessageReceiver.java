// Stand-in for the Xiaomi MiPush SDK (a vendor service that is not on this machine); called members
// only. onReceive hands what the service sends (see MiPushClient) to the app's callbacks: a
// command result (the register one to onReceiveRegisterResult) or a pass-through message.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(MiPushClient.EXTRA_COMMAND)) {
            MiPushCommandMessage message = new MiPushCommandMessage();
            message.setCommand(intent.getStringExtra(MiPushClient.EXTRA_COMMAND));
            message.setResultCode(intent.getLongExtra(MiPushClient.EXTRA_RESULT_CODE, -1));
            message.setCommandArguments(intent.getStringArrayListExtra(MiPushClient.EXTRA_COMMAND_ARGUMENTS));
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            } else {
                onCommandResult(context, message);
            }
        } else if (intent.hasExtra(MiPushClient.EXTRA_CONTENT)) {
            MiPushMessage message = new MiPushMessage();
            message.setContent(intent.getStringExtra(MiPushClient.EXTRA_CONTENT));
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
