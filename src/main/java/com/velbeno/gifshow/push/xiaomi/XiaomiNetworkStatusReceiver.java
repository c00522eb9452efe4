/*
 * Runs the Xiaomi SDK's network-status receiver with PushManager's context instead of the
 * broadcast's context, and swallows any exception the SDK throws from onReceive.
 */
package com.velbeno.gifshow.push.xiaomi;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.push.service.receivers.NetworkStatusReceiver;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;

public class XiaomiNetworkStatusReceiver extends NetworkStatusReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            super.onReceive(PushManager.getInstance().getContext(), intent);
        } catch (Exception e) {
            PushManager.getInstance();
        }
    }
}
