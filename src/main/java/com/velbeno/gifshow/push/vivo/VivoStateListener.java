/*
 * Receives the result of PushClient.turnOnPush and, when the state is 0 or 1, reads the vivo
 * registration id and passes it to KwaiPushManager.registerTokenAsync under PushChannel.VIVO.
 */
package com.velbeno.gifshow.push.vivo;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.velbeno.gifshow.push.KwaiPushManager;
import com.velbeno.gifshow.push.PushChannel;

final class VivoStateListener implements IPushActionListener {
    /**
     * Kept so PushClient.getInstance can be called with it before getRegId.
     */
    private final Context context;

    VivoStateListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onStateChanged(int state) {
        if (state == 0 || state == 1) {
            PushClient.getInstance(context);
            String regId = PushClient.getRegId();
            KwaiPushManager.Holder.getInstance().registerTokenAsync(PushChannel.VIVO, regId);
        }
    }
}
