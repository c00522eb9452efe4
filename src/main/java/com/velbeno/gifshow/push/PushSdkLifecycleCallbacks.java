/*
 * Watches activities and the app's foreground state for the push code. When the configured home
 * activity is created or destroyed, it passes the activity to each registered
 * PushNotificationManager whose channel the push config supports. As a LifecycleObserver it turns
 * ON_START and ON_STOP into a background flag in PushManager's storage, written on PushManager's
 * work handler.
 */
package com.velbeno.gifshow.push;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Bundle;

import com.velbeno.gifshow.push.callback.PushNotificationManager;

import java.util.Map;

class PushSdkLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

  PushSdkLifecycleCallbacks() {

  }

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // runOnUiThread runs the block at once on the UI thread and posts it otherwise. The
    // isFinishing check happens when the block runs, so a home activity that finishes during
    // creation is skipped.
    activity.runOnUiThread(() -> {
      if (PushManager.getInstance()
              .getPushConfig()
              .isHomeActivity(activity) && !activity.isFinishing()) {
        PushManager manager = PushManager.getInstance();
        // Iterates whatever PushInitializer.registerChannel put in the map. Channels the config
        // does not support, and null handlers, are skipped.
        for (Map.Entry<PushChannel, PushNotificationManager> entry : manager.channelHandlers.entrySet()) {
          if (manager.pushConfig.isChannelSupported(entry.getKey())) {
            PushNotificationManager handler = entry.getValue();
            if (handler != null) {
              handler.onHomeActivityCreated(activity);
            }
          }
        }
      }
    });
  }

  @Override public void onActivityStarted(Activity activity) {

  }

  @Override public void onActivityResumed(Activity activity) {

  }

  @Override public void onActivityPaused(Activity activity) {

  }

  @Override public void onActivityStopped(Activity activity) {

  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override public void onActivityDestroyed(Activity activity) {
    // Unlike the creation path, this runs directly and without an isFinishing check.
    if (PushManager.getInstance().getPushConfig().isHomeActivity(activity)) {
      PushManager manager = PushManager.getInstance();
      for (Map.Entry<PushChannel, PushNotificationManager> entry : manager.channelHandlers.entrySet()) {
        if (manager.pushConfig.isChannelSupported(entry.getKey())) {
          PushNotificationManager handler = entry.getValue();
          if (handler != null) {
            handler.onHomeActivityDestroyed(activity);
          }
        }
      }
    }
  }

  /**
   * ON_START clears the background flag. The storage write is posted to the work handler rather
   * than done on the thread delivering the lifecycle event.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START) private void onForeground() {
    PushManager.getInstance()
            .getWorkHandler()
            .post(() -> {
              PushManager.getInstance().getStorage().setBackground(false);
              PushManager.getInstance();
            });
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP) private void onBackground() {
    PushManager.getInstance()
            .getWorkHandler()
            .post(() -> {
              PushManager.getInstance().getStorage().setBackground(true);
              PushManager.getInstance();
            });
  }
}
