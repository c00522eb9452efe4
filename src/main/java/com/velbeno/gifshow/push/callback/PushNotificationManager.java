/*
 * Host hook for notification control: init, toggling payload notifications, home activity
 * lifecycle and clearing all notifications.
 */
package com.velbeno.gifshow.push.callback;

import android.app.Activity;
import android.content.Context;

public interface PushNotificationManager {

    boolean init(
            Context context);

    void enableShowPayloadPushNotify(boolean enable);

    void onHomeActivityCreated(Activity activity);

    void onHomeActivityDestroyed(Activity activity);

    void clearAllNotification(Context context);
}
