/*
 * Forwards every lifecycle event of one fragment into a subject, so Rx streams can be cut off at a
 * chosen event through RxLifecycle transformers. The observer is added in the constructor and is
 * not removed anywhere here.
 */
package com.kwai.common.rx.lifecycle;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.app.Fragment;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/** Rx streams bound to a fragment's lifecycle: they end when the fragment is destroyed. */
public final class FragmentRxLifecycleProvider {

  /**
   * A BehaviorSubject replays the latest event, so a late subscriber sees the current state at
   * once.
   */
  private final BehaviorSubject<Lifecycle.Event> events = BehaviorSubject.create();

  private FragmentRxLifecycleProvider(Fragment fragment) {
    fragment.getLifecycle().addObserver(new GenericLifecycleObserver() {
      @Override
      public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        events.onNext(event);
      }
    });
  }

  public static FragmentRxLifecycleProvider of(Fragment fragment) {
    return new FragmentRxLifecycleProvider(fragment);
  }

  public Observable<Lifecycle.Event> lifecycle() {
    // hide keeps callers from casting back to the subject and pushing events of their own.
    return events.hide();
  }

  public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
    return RxLifecycle.bindUntilEvent(events, event);
  }

  public <T> LifecycleTransformer<T> bindToLifecycle() {
    // Bound streams end at ON_DESTROY, whatever state the fragment was in when they were bound.
    return bindUntilEvent(Lifecycle.Event.ON_DESTROY);
  }
}
