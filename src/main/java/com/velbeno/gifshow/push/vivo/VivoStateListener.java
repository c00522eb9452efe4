package com.velbeno.gifshow.push.vivo;

import android.content.Context;

import com.vivo.push.e_2;
import com.velbeno.gifshow.push.KwaiPushManager;
import com.velbeno.gifshow.push.PushChannel;

/**
 * Registers the vivo token with the manager when the state becomes 0 or 1. All other states are
 * ignored.
 */
final class VivoStateListener implements com.vivo.push.a_2 {
    private final Context context;

    VivoStateListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onStateChanged(int state) {
        if (state == 0 || state == 1) {
            e_2.de(context);
            String regId = e_2.ben();
            KwaiPushManager.Holder.getInstance().registerTokenAsync(PushChannel.VIVO, regId);
        }
    }
}
