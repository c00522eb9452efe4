/*
 * Keeps a weak reference to the activity that most recently was created, started or resumed, so
 * getCurrentActivity can return it without keeping it alive. The constructor seeds the reference
 * with the initial activity and registers lifecycle callbacks on the application from
 * UpgradeManager. Stop, save-state and destroy events clear the reference only when they concern
 * the tracked activity.
 */
package com.velbeno.upgrade.flow;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class ActivityTracker implements CurrentActivityProvider {

  private WeakReference<Activity> activityRef;
  Application.ActivityLifecycleCallbacks lifecycleCallbacks;

  public ActivityTracker(Activity inititalActivity) {
    final Activity activity = inititalActivity;
    activityRef = new WeakReference<>(activity);
    lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
      @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setActivity(activity);
      }

      @Override public void onActivityStarted(Activity activity) {
        setActivity(activity);
      }

      @Override public void onActivityResumed(Activity activity) {
        setActivity(activity);
      }

      @Override public void onActivityPaused(Activity activity) {
      }

      @Override public void onActivityStopped(Activity activity) {
        clearActivity(activity);
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        clearActivity(activity);
      }

      @Override public void onActivityDestroyed(Activity activity) {
        clearActivity(activity);
      }
    };
    UpgradeManager.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

  }

  private void setActivity(Activity activity) {
    // The reference is replaced only when a different activity arrives, so repeated created,
    // started and resumed events for the same activity allocate nothing.
    if (activityRef == null || !(activityRef.get() == activity)) {
      activityRef = new WeakReference<>(activity);
    }
  }

  private void clearActivity(Activity activity) {
    // Clearing matches by identity, so a late stop of an older activity after a newer one resumed
    // leaves the newer one tracked.
    if (activityRef != null && activityRef.get() == activity) {
      activityRef = null;
    }
  }

  @Override public Activity getCurrentActivity() {
    return activityRef == null ? null : activityRef.get();
  }

  private void destroy() {
    if (lifecycleCallbacks != null) {
      UpgradeManager.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
      lifecycleCallbacks = null;
    }
  }
}
