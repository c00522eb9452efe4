/*
 * Base class for callbacks that watch one kind of activity through its lifecycle. An observer is
 * bound to a class, or to one activity instance and that instance's class. A dispatcher asks
 * `isTargetActivity` before forwarding each event to the overridable methods. Background work goes
 * to a shared executor, either at once or after a delay counted on the main looper.
 */
package com.kwai.app.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ActivityObserver<T extends Activity> {
    private static final long shortDelayMs = 5000L;
    private static final long longDelayMs = 10000L;
    /**
     * Built with zero core threads, one maximum thread and an unbounded queue, so tasks run one at
     * a time in submission order. The single worker ends after one idle second.
     */
    private static final ExecutorService executor;

    protected Class<T> activityClass;
    protected T activity;

    private static void submitTask(Runnable r) {
        ActivityObserver.executor.submit(r);
    }

    private static void postWithShortDelay(Runnable r) {
        // Waits on the main thread and then hands the task to the executor, so the task itself
        // runs off the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                ActivityObserver.executor.submit(r);
            }
        }, shortDelayMs);
    }

    private static void postWithLongDelay(Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                ActivityObserver.executor.submit(r);
            }
        }, longDelayMs);
    }

    static {
        executor = new ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public ActivityObserver(Class<T> activityClass) {
        super();
        this.activityClass = activityClass;
    }

    private ActivityObserver(T activity) {
        super();
        this.activity = activity;
        this.activityClass = (Class<T>) activity.getClass();
    }

    public final boolean isTargetActivity(Activity activity) {
        // Matches subclasses of the bound class, so an observer bound to Activity.class gets
        // events for every activity.
        return this.activityClass.isAssignableFrom(activity.getClass()) || (this.activity != null && this.activity == activity);
    }

    public void onActivityCreated(T activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(T activity) {
    }

    public void onActivityResumed(T activity) {
    }

    public static void onActivityPausedHook() { }

    public void onActivityStopped(T activity) {
    }

    public static void onActivitySaveInstanceStateHook() { }

    public void onActivityDestroyed(T activity) {
    }
}
