/*
 * As activity lifecycle callbacks, it tracks the resumed activity and keeps a PageInfoView overlay
 * at the bottom of its decor view. onActivityResumed records the activity and updates the overlay
 * at once, onActivityPaused forgets it, and refresh later posts an update for whichever activity
 * is still tracked.
 */
package com.kwai.kanas;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.kanas.debug.PageInfoView;

import java.lang.ref.WeakReference;

/**
 * In debug builds, shows the page-info overlay (PageInfoView) on top of the resumed activity and
 * refreshes it when the current page changes.
 */
final class DebugViewRefresher implements Application.ActivityLifecycleCallbacks {
  private final Handler mMain = new Handler(Looper.getMainLooper());
  /**
   * A weak reference, so the tracked activity can still be collected after it is gone.
   */
  private WeakReference<Activity> mResumed = new WeakReference<>(null);

  /** Refreshes the overlay of the resumed activity on the main thread. */
  void refresh() {
    // Posted to the main looper because views may only be touched there; the activity is read when
    // the task runs, and a finishing one is skipped.
    mMain.post(() -> {
      Activity activity = mResumed.get();
      if (activity != null && !activity.isFinishing()) {
        attach(activity).updatePageInfo();
      }
    });
  }

  static PageInfoView attach(Activity activity) {
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    // An overlay found by its id is reused, so repeated resumes add only one view per decor.
    PageInfoView view = decor.findViewById(R.id.kanas_debug_layout_page_info);
    if (view == null) {
      view = new PageInfoView(activity);
      view.setId(R.id.kanas_debug_layout_page_info);
      decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
    view.bringToFront();
    return view;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    mResumed = new WeakReference<>(activity);
    attach(activity).updatePageInfo();
  }

  @Override
  public void onActivityPaused(Activity activity) {
    // Cleared only when the paused activity is the tracked one, so a pause of another activity
    // keeps the current one.
    if (mResumed.get() == activity) {
      mResumed = new WeakReference<>(null);
    }
  }

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
  @Override public void onActivityStarted(Activity activity) {}
  @Override public void onActivityStopped(Activity activity) {}
  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
  @Override public void onActivityDestroyed(Activity activity) {}
}
