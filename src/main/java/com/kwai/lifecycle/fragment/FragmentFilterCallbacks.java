/*
 * Forwards fragment lifecycle callbacks to a delegate only for fragments that pass a filter:
 * either one exact fragment instance or any instance of a given class. Each override first calls
 * the base-class method, then asks matches whether the reporting fragment qualifies, and only then
 * passes the unchanged arguments to the delegate. FragmentLifecycleProvider registers one of these
 * per fragment on that fragment's FragmentManager. The provider then sees only its own fragment's
 * events, even though the manager reports every fragment it hosts.
 */
package com.kwai.lifecycle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.FragmentLifecycleCallbacks;
import android.view.View;

final class FragmentFilterCallbacks<T extends Fragment>
    extends FragmentLifecycleCallbacks {
  /**
   * Set only by the class-based constructor and null in instance mode, where matches never reads
   * it because target is non-null.
   */
  protected Class<T> targetClass;
  /**
   * Set only by the instance-based constructor; when it is non-null, matches uses identity
   * comparison.
   */
  protected T target;
  /**
   * Must be non-null, because each override calls it directly once a fragment matches.
   */
  protected FragmentLifecycleCallbacks delegate;

  /**
   * Class mode: target stays null, so any fragment for which targetClass.isInstance is true,
   * subclasses included, is forwarded.
   */
  private FragmentFilterCallbacks(@NonNull Class<T> targetClass,
      FragmentLifecycleCallbacks delegate) {
    this.targetClass = targetClass;
    this.delegate = delegate;
  }

  /**
   * Instance mode: fragment must be non-null, because a null target would send matches to
   * targetClass, which this constructor leaves null.
   */
  public FragmentFilterCallbacks(@NonNull T fragment, FragmentLifecycleCallbacks delegate) {
    this.target = fragment;
    this.delegate = delegate;
  }

  // Matches the exact fragment instance if one was given, otherwise any instance of the class.
  private boolean matches(Fragment fragment) {
    // Compares references rather than using equals, so in instance mode a second fragment of the
    // same class is rejected. For example, with target A, events from A pass and events from a
    // sibling B of the same class are dropped.
    return target != null ? (target == fragment) : targetClass.isInstance(fragment);
  }

  /**
   * Every override follows the same order: base method, then the filter, then the delegate with
   * identical arguments. Being final, none can be overridden to skip the filter.
   */
  @Override
  public final void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
    super.onFragmentPreAttached(fm, f, context);
    if (matches(f)) {
      delegate.onFragmentPreAttached(fm, f, context);
    }
  }

  @Override
  public final void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
    super.onFragmentAttached(fm, f, context);
    if (matches(f)) {
      delegate.onFragmentAttached(fm, f, context);
    }
  }

  @Override
  public final void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    super.onFragmentPreCreated(fm, f, savedInstanceState);
    if (matches(f)) {
      delegate.onFragmentPreCreated(fm, f, savedInstanceState);
    }
  }

  @Override
  public final void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    super.onFragmentCreated(fm, f, savedInstanceState);
    if (matches(f)) {
      delegate.onFragmentCreated(fm, f, savedInstanceState);
    }
  }

  @Override
  public final void onFragmentActivityCreated(
      FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    super.onFragmentActivityCreated(fm, f, savedInstanceState);
    if (matches(f)) {
      delegate.onFragmentActivityCreated(fm, f, savedInstanceState);
    }
  }

  @Override
  public final void onFragmentViewCreated(
      FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
    super.onFragmentViewCreated(fm, f, v, savedInstanceState);
    if (matches(f)) {
      delegate.onFragmentViewCreated(fm, f, v, savedInstanceState);
    }
  }

  @Override
  public final void onFragmentStarted(FragmentManager fm, Fragment f) {
    super.onFragmentStarted(fm, f);
    if (matches(f)) {
      delegate.onFragmentStarted(fm, f);
    }
  }

  @Override
  public final void onFragmentResumed(FragmentManager fm, Fragment f) {
    super.onFragmentResumed(fm, f);
    if (matches(f)) {
      delegate.onFragmentResumed(fm, f);
    }
  }

  @Override
  public final void onFragmentPaused(FragmentManager fm, Fragment f) {
    super.onFragmentPaused(fm, f);
    if (matches(f)) {
      delegate.onFragmentPaused(fm, f);
    }
  }

  @Override
  public final void onFragmentStopped(FragmentManager fm, Fragment f) {
    super.onFragmentStopped(fm, f);
    if (matches(f)) {
      delegate.onFragmentStopped(fm, f);
    }
  }

  @Override
  public final void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
    super.onFragmentSaveInstanceState(fm, f, outState);
    if (matches(f)) {
      delegate.onFragmentSaveInstanceState(fm, f, outState);
    }
  }

  @Override
  public final void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
    super.onFragmentViewDestroyed(fm, f);
    if (matches(f)) {
      delegate.onFragmentViewDestroyed(fm, f);
    }
  }

  /**
   * The wrapper still holds the target after destruction, so later events for the same instance,
   * such as detach, are still forwarded.
   */
  @Override
  public final void onFragmentDestroyed(FragmentManager fm, Fragment f) {
    super.onFragmentDestroyed(fm, f);
    if (matches(f)) {
      delegate.onFragmentDestroyed(fm, f);
    }
  }

  @Override
  public final void onFragmentDetached(FragmentManager fm, Fragment f) {
    super.onFragmentDetached(fm, f);
    if (matches(f)) {
      delegate.onFragmentDetached(fm, f);
    }
  }
}
