/*
 * Acts as the vivo push channel: register() adds an instance to PushChannelRegistry under
 * PushChannel.VIVO, and isContextReady starts the vivo PushClient once per process, in the main
 * process only, with the app context from KwaiPushManager's config. The init flag is
 * VivoPushHelper.sInitialized, which VivoPushHelper.init also uses. The registration id arrives
 * later through VivoStateListener, and the other callbacks do nothing.
 */
package com.velbeno.gifshow.push.vivo;

import android.app.Activity;
import android.content.Context;

import com.vivo.push.PushClient;
import com.velbeno.gifshow.push.KwaiPushManager;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushChannelRegistry;
import com.velbeno.gifshow.push.api.PushListener;
import com.velbeno.gifshow.push.util.ProcessUtils;

public final class VivoPushChannel implements PushListener {
    private static void register() {
        PushChannelRegistry.register(PushChannel.VIVO, new VivoPushChannel());
    }

    @Override
    public final boolean isContextReady(Context context) {
        KwaiPushManager.Holder.getInstance();
        try {
            // The flag is set only after turnOnPush returns, so if any step throws, the next call
            // starts the sequence over.
            if (!VivoPushHelper.sInitialized) {
                Context appContext = KwaiPushManager.Holder.getInstance().config.getAppContext();
                if (ProcessUtils.isInMainProcess(appContext)) {
                    PushClient.getInstance(appContext);
                    PushClient.initialize();
                    PushClient.getInstance(appContext);
                    PushClient.turnOnPush(new VivoStateListener(appContext));
                    VivoPushHelper.sInitialized = true;
                }
            }
        } catch (Exception e) {
            KwaiPushManager.Holder.getInstance();
            KwaiPushManager.Holder.getInstance();
            // An exception from the vivo client makes the channel report not ready, while a
            // non-main process or an earlier init still returns true.
            return false;
        }
        return true;
    }

    @Override
    public final void setActive(boolean active) {
    }

    @Override
    public final void bindContext(Context context) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onReady() {

    }
}
