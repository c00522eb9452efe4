/*
 * Implements every FragmentManager lifecycle callback by calling only the base implementation, so
 * an instance registered on a FragmentManager reacts to no event. All overrides are final, and the
 * class is final and package-private, so no code can add behavior to it by subclassing.
 */
package com.kwai.lifecycle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.FragmentLifecycleCallbacks;
import android.view.View;

final class PassThroughFragmentCallbacks extends FragmentLifecycleCallbacks {
  /**
   * The support library's base-class callbacks are empty, so each super call here has no
   * observable effect.
   */
  @Override
  public final void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
    super.onFragmentPreAttached(fm, f, context);
  }

  @Override
  public final void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
    super.onFragmentAttached(fm, f, context);
  }

  @Override
  public final void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    super.onFragmentPreCreated(fm, f, savedInstanceState);
  }

  @Override
  public final void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    super.onFragmentCreated(fm, f, savedInstanceState);
  }

  @Override
  public final void onFragmentActivityCreated(
      FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    super.onFragmentActivityCreated(fm, f, savedInstanceState);
  }

  /**
   * The view and saved state are passed to the base method unchanged and are not kept.
   */
  @Override
  public final void onFragmentViewCreated(
      FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
    super.onFragmentViewCreated(fm, f, v, savedInstanceState);
  }

  @Override
  public final void onFragmentStarted(FragmentManager fm, Fragment f) {
    super.onFragmentStarted(fm, f);
  }

  @Override
  public final void onFragmentResumed(FragmentManager fm, Fragment f) {
    super.onFragmentResumed(fm, f);
  }

  @Override
  public final void onFragmentPaused(FragmentManager fm, Fragment f) {
    super.onFragmentPaused(fm, f);
  }

  @Override
  public final void onFragmentStopped(FragmentManager fm, Fragment f) {
    super.onFragmentStopped(fm, f);
  }

  @Override
  public final void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
    super.onFragmentSaveInstanceState(fm, f, outState);
  }

  @Override
  public final void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
    super.onFragmentViewDestroyed(fm, f);
  }

  /**
   * Unlike FragmentLifecycleProvider, this emits nothing and removes no map entry when a fragment
   * is destroyed.
   */
  @Override
  public final void onFragmentDestroyed(FragmentManager fm, Fragment f) {
    super.onFragmentDestroyed(fm, f);
  }

  @Override
  public final void onFragmentDetached(FragmentManager fm, Fragment f) {
    super.onFragmentDetached(fm, f);
  }
}
