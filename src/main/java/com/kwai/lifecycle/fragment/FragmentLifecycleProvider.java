/*
 * Turns one fragment's lifecycle into an RxJava stream for RxLifecycle: FragmentManager callbacks
 * become FragmentEvent values pushed into a BehaviorSubject, from which lifecycle() and the bind
 * methods are built. forFragment goes through getOrCreate, which keeps at most one provider per
 * fragment in a static weak map guarded by the class lock. The constructor registers a
 * FragmentFilterCallbacks wrapper, so only that fragment's callbacks arrive here.
 * onFragmentDestroyed emits DESTROY and then drops the map entry under the same lock.
 */
package com.kwai.lifecycle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class FragmentLifecycleProvider extends FragmentManager.FragmentLifecycleCallbacks
                                             implements LifecycleProvider {
  // One provider per fragment; the entry is dropped when the fragment is destroyed.
  private static WeakHashMap<Fragment, FragmentLifecycleProvider> instances = new WeakHashMap<>();

  /**
   * A BehaviorSubject replays its latest event to each new subscriber, so a late subscriber still
   * learns the current stage. It holds nothing until the first mapped callback after registration.
   */
  final io.reactivex.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject =
      io.reactivex.subjects.BehaviorSubject.create();

  // Weak, since this provider is the map's value and a strong reference would keep its key alive.
  WeakReference<Fragment> fragment;

  /**
   * A null fragmentManager, as getFragmentManager returns before the fragment is added, means
   * nothing is registered and the subject never emits. Passing false limits registration to
   * fragments of this manager, not those nested in child managers.
   */
  private FragmentLifecycleProvider(Fragment fragment, FragmentManager fragmentManager) {
    this.fragment = new WeakReference<>(fragment);

    if (fragmentManager != null) {
      fragmentManager.registerFragmentLifecycleCallbacks(
          new FragmentFilterCallbacks<>(fragment, this), false);
    }
  }

  /**
   * fragment must be non-null, since its manager is read before the map is touched. Call this once
   * the fragment is added, so that its manager exists.
   */
  public static synchronized FragmentLifecycleProvider forFragment(Fragment fragment) {
    return getOrCreate(fragment, fragment.getFragmentManager());
  }

  /**
   * The containsKey check and the put run together under the class lock, so two threads asking for
   * the same fragment get the same provider. A repeat call returns the stored provider and ignores
   * the manager passed in.
   */
  private static synchronized FragmentLifecycleProvider getOrCreate(Fragment fragment,
      FragmentManager fragmentManager) {
    if (!instances.containsKey(fragment)) {
      instances.put(fragment, new FragmentLifecycleProvider(fragment, fragmentManager));
    }
    return instances.get(fragment);
  }

  @Override
  @CheckResult
  @NonNull
  public final Observable<FragmentEvent> lifecycle() {
    // hide() returns a view that cannot be cast back to the subject, so callers can observe events
    // but not push them.
    return lifecycleSubject.hide();
  }

  @CheckResult
  @NonNull
  private <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
    return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
  }

  @Override
  @CheckResult
  @NonNull
  public final LifecycleTransformer bindUntilEvent(@NonNull Object arg) {
    FragmentEvent event = (FragmentEvent) arg;
    return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
  }

  @Override
  @CheckResult
  @NonNull
  public final LifecycleTransformer bindToLifecycle() {
    // RxLifecycleAndroid maps the latest event to its closing counterpart. For example, a stream
    // bound after START ends at STOP, and one bound after CREATE_VIEW ends at DESTROY_VIEW.
    return RxLifecycleAndroid.bindFragment(lifecycleSubject);
  }

  /**
   * Pre-attach, pre-create, activity-created and save-state have no FragmentEvent value, so these
   * four overrides emit nothing.
   */
  @Override
  public final void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
    super.onFragmentPreAttached(fm, f, context);
  }

  @Override
  public final void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
    super.onFragmentAttached(fm, f, context);
    this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
  }

  @Override
  public final void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    super.onFragmentPreCreated(fm, f, savedInstanceState);
  }

  @Override
  public final void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    super.onFragmentCreated(fm, f, savedInstanceState);
    this.lifecycleSubject.onNext(FragmentEvent.CREATE);
  }

  @Override
  public final void onFragmentActivityCreated(
      FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    super.onFragmentActivityCreated(fm, f, savedInstanceState);
  }

  @Override
  public final void onFragmentViewCreated(
      FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
    super.onFragmentViewCreated(fm, f, v, savedInstanceState);
    this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
  }

  @Override
  public final void onFragmentStarted(FragmentManager fm, Fragment f) {
    super.onFragmentStarted(fm, f);
    this.lifecycleSubject.onNext(FragmentEvent.START);
  }

  @Override
  public final void onFragmentResumed(FragmentManager fm, Fragment f) {
    super.onFragmentResumed(fm, f);
    this.lifecycleSubject.onNext(FragmentEvent.RESUME);
  }

  @Override
  public final void onFragmentPaused(FragmentManager fm, Fragment f) {
    super.onFragmentPaused(fm, f);
    this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
  }

  @Override
  public final void onFragmentStopped(FragmentManager fm, Fragment f) {
    super.onFragmentStopped(fm, f);
    this.lifecycleSubject.onNext(FragmentEvent.STOP);
  }

  @Override
  public final void onFragmentSaveInstanceState(
      FragmentManager fm, Fragment f, Bundle outState) {
    super.onFragmentSaveInstanceState(fm, f, outState);
  }

  @Override
  public final void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
    super.onFragmentViewDestroyed(fm, f);
    this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
  }

  @Override
  public final void onFragmentDestroyed(FragmentManager fm, Fragment f) {
    super.onFragmentDestroyed(fm, f);
    // DESTROY is emitted before the entry is removed, so streams bound until DESTROY finish first.
    // After removal, another forFragment call for this fragment builds a new provider with an
    // empty subject.
    this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
    synchronized (FragmentLifecycleProvider.class) {
      instances.remove(f);
    }
  }

  @Override
  public final void onFragmentDetached(FragmentManager fm, Fragment f) {
    super.onFragmentDetached(fm, f);
    // DETACH follows DESTROY, so it reaches subscribers after the map entry is gone, through the
    // wrapper registered in the constructor.
    this.lifecycleSubject.onNext(FragmentEvent.DETACH);
  }
}
