/*
 * Tracks how many activities are currently started and calls SendTimeoutHandler when that count
 * rises from 0 to 1 or falls from 1 to 0. Only the start and stop callbacks do work; the others
 * are empty.
 */
package com.kwai.app.common.utils.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

  /**
   * Started minus stopped activities. With A started (1), B started (2), A stopped (1) and B
   * stopped (0), only the first and last steps call out.
   */
  private int startedCount = 0;

  @Override public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override public final void onActivityStarted(Activity activity) {
    ++startedCount;
    // First started activity: the app came to the foreground
    if (startedCount == 1) {
      SendTimeoutHandler.onAppForeground(activity);
    }
  }

  @Override public final void onActivityResumed(Activity activity) {
  }

  @Override public final void onActivityPaused(Activity activity) {
  }

  @Override public final void onActivityStopped(Activity activity) {
    --startedCount;
    // Last started activity stopped: the app went to the background
    if (startedCount == 0) {
      SendTimeoutHandler.onAppBackground(activity);
    }
  }

  @Override public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override public final void onActivityDestroyed(Activity activity) {
  }
}
