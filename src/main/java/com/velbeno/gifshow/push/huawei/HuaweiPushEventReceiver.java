package com.velbeno.gifshow.push.huawei;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.support.api.push.PushEventReceiver;
import com.velbeno.gifshow.push.PushManager;

// Forwards events to the HMS receiver using the push module's context
public class HuaweiPushEventReceiver extends PushEventReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Replaces the broadcast's context with the push module's context. The intent is forwarded
        // unchanged.
        super.onReceive(PushManager.getInstance().getContext(), intent);
    }
}
