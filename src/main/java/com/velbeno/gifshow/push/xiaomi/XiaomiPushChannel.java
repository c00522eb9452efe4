/*
 * Acts as the Xiaomi push channel: isContextReady first checks that KwaiPushManager's config
 * allows background work and that this is the main process. It then registers with MiPushClient
 * using the app id and key from the app's manifest meta-data. On Android O and above it also
 * registers broadcast receivers at runtime. bindContext clears Xiaomi notifications, the remaining
 * callbacks do nothing, and register() adds an instance to PushChannelRegistry under
 * PushChannel.XIAOMI.
 */
package com.velbeno.gifshow.push.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.service.receivers.PingReceiver;
import com.velbeno.gifshow.push.KwaiPushManager;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushChannelRegistry;
import com.velbeno.gifshow.push.api.PushListener;
import com.velbeno.gifshow.push.util.ProcessUtils;

public final class XiaomiPushChannel implements PushListener {
    private static void register() {
        PushChannelRegistry.register(PushChannel.XIAOMI, new XiaomiPushChannel());
    }

    @Override
    public final boolean isContextReady(Context context) {
        KwaiPushManager.Holder.getInstance();
        // Returns false before touching the Xiaomi SDK when the config does not allow background
        // work.
        if (!KwaiPushManager.Holder.getInstance().config.isBackgroundAllowed()) {
            return false;
        }
        if (!ProcessUtils.isInMainProcess(context)) {
            return false;
        }
        try {
            if (KwaiPushManager.Holder.getInstance().isDebug()) {
                // When KwaiPushManager reports debug mode, the Xiaomi SDK also writes its log to a
                // file.
                Logger.enablePushFileLog(context);
            }
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            //noinspection ConstantConditions
            MiPushClient.registerPush(context, metaData.getString("PUSH_XIAOMI_APP_ID").substring(1), metaData.getString("PUSH_XIAOMI_APP_KEY").substring(1));
            //For Android O, we have to register some receivers explicitly
            registerReceivers(context);
        } catch (Throwable t) {
            KwaiPushManager.Holder.getInstance();
            KwaiPushManager.Holder.getInstance();
            // Catching Throwable also covers errors from the meta-data lookup or from receiver
            // registration, and in each such case the channel reports not ready.
            return false;
        }
        return true;
    }

    private static void registerReceivers(Context context) {
        // Receivers are registered only when both the SDK level and
        // ProcessUtils.isAndroidOAndAbove say the device runs Android O or newer.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && ProcessUtils.isAndroidOAndAbove(context)) {
            // In the push process, connectivity changes go to XiaomiNetworkStatusReceiver and the
            // PING_TIMER action goes to the SDK's PingReceiver.
            if (ProcessUtils.isPushProcess(context)) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                context.registerReceiver(new XiaomiNetworkStatusReceiver(), filter);
                IntentFilter timerFilter = new IntentFilter();
                timerFilter.addAction("com.xiaomi.push.PING_TIMER");
                context.registerReceiver(new PingReceiver(), timerFilter);
            }
            if (ProcessUtils.isInMainProcess(context)) {
                //只允许在主进程接收到小米推送消息
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.xiaomi.mipush.RECEIVE_MESSAGE");
                filter.addAction("com.xiaomi.mipush.MESSAGE_ARRIVED");
                filter.addAction("com.xiaomi.mipush.ERROR");
                context.registerReceiver(new XiaomiPushReceiver(), filter);
            }
        }
    }

    @Override
    public final void setActive(boolean active) {
    }

    @Override
    public final void bindContext(Context context) {
        try {
            // An Exception thrown while clearing notifications is caught and not rethrown, so
            // bindContext returns normally.
            MiPushClient.clearNotification(context);
        } catch (Exception e) {
            KwaiPushManager.Holder.getInstance();
            KwaiPushManager.Holder.getInstance();
            Exception e1 = new Exception("Xiaomi clearAllNotification fail", e);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onReady() {

    }
}
