/*
 * Runs a short-lived service that, on Android O and later, moves itself to the foreground with a
 * notification and then stops after each start command. The useForeground flag, set once in
 * onCreate, is the only thing that decides whether onStartCommand stops the service and whether
 * onDestroy removes the foreground notification.
 */
package com.velbeno.gifshow.push;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.velbeno.gifshow.push.callback.PushErrorReporter;
import com.velbeno.gifshow.push.util.AppUtils;

import static com.velbeno.gifshow.push.PushConstants.ICON_LARGE_NAME;
import static com.velbeno.gifshow.push.PushConstants.ICON_SMALL_NAME;

public class PushSdkService extends Service {

  private boolean useForeground = false;

  @Override public void onCreate() {
    super.onCreate();
    // Android O (API 26) and later need a notification channel for notifications, and the
    // foreground path is limited to those versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      PushManager.getInstance();
      useForeground = true;
    } else {
      useForeground = false;
    }

    if (useForeground) {
      String channelId = PushManager.getInstance().getNotificationChannel().getId();

      // The content intent wraps an empty Intent with request code 0.
      PendingIntent pendingIntent =
              PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(),
                      PendingIntent.FLAG_UPDATE_CURRENT);

      // Icons are looked up by the resource names in PushConstants; the title is the app name and
      // the text is empty.
      NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
              .setContentIntent(pendingIntent).setAutoCancel(true).setOngoing(false)
              .setSmallIcon(AppUtils.getIconResId(this, ICON_SMALL_NAME)).setLargeIcon(
                      BitmapFactory.decodeResource(getResources(), AppUtils.getIconResId(this,
                              ICON_LARGE_NAME))).setContentTitle(getString(R.string.app_name))
              .setContentText("");

      try {
        // Uses id 1 because startForeground rejects an id of 0. A failure is reported through the
        // push logger, and creation carries on.
        startForeground(1, builder.build());
      } catch (Exception e) {
        PushErrorReporter logger = PushManager.getInstance().getPushLogger();
        new RuntimeException("PushSdkService startForeground failed", e);
        logger.onError();
      }
    }
    PushManager.getInstance();
  }

  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    PushManager.getInstance();

    if (useForeground) {
      // stopSelf ends the service right after the start command, which leads to onDestroy.
      stopSelf();
    }

    return super.onStartCommand(intent, flags, startId);
  }

  @Override public void onDestroy() {
    super.onDestroy();

    if (useForeground) {
      // Passing true also removes the notification posted by startForeground.
      stopForeground(true);
    }

    PushManager.getInstance();
  }
}
