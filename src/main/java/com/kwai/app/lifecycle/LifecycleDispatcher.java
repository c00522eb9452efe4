/*
 * Receives the platform's activity lifecycle callbacks and forwards each one to every registered
 * observer whose `isTargetActivity` accepts the activity. Paused and save-state events call static
 * hooks instead of per-observer methods. When an activity is destroyed, observers bound to that
 * exact instance are removed, so they never outlive it.
 */
package com.kwai.app.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@SuppressLint("unchecked")
public final class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * A copy-on-write set ignores duplicate adds and lets observers be added or removed while an
     * event is being dispatched.
     */
    public Set<ActivityObserver> observers;

    LifecycleDispatcher() {
        super();

        this.observers = new CopyOnWriteArraySet<>();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityObserver observer: this.observers) {
            if (observer.isTargetActivity(activity)) {
                observer.onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        for (ActivityObserver observer: this.observers) {
            if (observer.isTargetActivity(activity)) {
                observer.onActivityStarted(activity);
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        for (ActivityObserver observer: this.observers) {
            if (observer.isTargetActivity(activity)) {
                observer.onActivityResumed(activity);
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        for (ActivityObserver observer: this.observers) {
            if (observer.isTargetActivity(activity)) {
                // Runs the static hook once for each matching observer, so three matching
                // observers mean three calls.
                ActivityObserver.onActivityPausedHook();
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        for (ActivityObserver observer : this.observers) {
            if (observer.isTargetActivity(activity)) {
                observer.onActivityStopped(activity);
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityObserver observer: this.observers) {
            if (observer.isTargetActivity(activity)) {
                ActivityObserver.onActivitySaveInstanceStateHook();
            }
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // The copy-on-write set iterates over a snapshot, so removing from the set here is safe
        for (ActivityObserver observer: this.observers) {
            if (observer.isTargetActivity(activity)) {
                observer.onActivityDestroyed(activity);
                // Only instance-bound observers are dropped; class-bound ones stay and go on
                // matching later activities of that class.
                if (observer.activity == activity) {
                    this.observers.remove(observer);
                }
            }
        }
    }
}
