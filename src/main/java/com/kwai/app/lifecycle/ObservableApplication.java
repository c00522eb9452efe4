/*
 * Application base class that runs the registered modules through the startup callbacks and times
 * each one with the tracker. It registers the lifecycle dispatcher in `onCreate`, so activity
 * observers get platform events from then on. Modules must be added before `attachBaseContext` to
 * get both startup calls. Adding one while a startup loop is iterating would throw
 * `ConcurrentModificationException` from the list.
 */
package com.kwai.app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;

public class ObservableApplication extends Application {
    public LifecycleDispatcher lifecycleDispatcher;
    private final ModuleTimingTracker tracker;

    public ObservableApplication() {
        super();

        this.tracker = new ModuleTimingTracker();
        this.lifecycleDispatcher = new LifecycleDispatcher();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The platform context is attached first, so modules see a fully attached application.
        super.attachBaseContext(base);
        for (AppModule module : tracker.modules) {
            long startTime = SystemClock.elapsedRealtime();
            module.onAttachBaseContext(base);
            tracker.recordTiming(module, "onApplicationAttachBaseContext", SystemClock.elapsedRealtime() - startTime);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the modules' create calls, so observers that modules add while
        // starting up are already wired into platform events.
        this.registerActivityLifecycleCallbacks(this.lifecycleDispatcher);
        for (AppModule module : tracker.modules) {
            long startTime = SystemClock.elapsedRealtime();
            // Passes the application itself, which is now past `super.onCreate`.
            module.onApplicationCreate(this);
            tracker.recordTiming(module, "onApplicationCreate", SystemClock.elapsedRealtime() - startTime);
        }
    }

    public final void addModule(AppModule module) {
        this.tracker.modules.add(module);
    }

    private void removeModule(AppModule module) {
        this.tracker.modules.remove(module);
    }

    private <T extends Activity> void addActivityObserver(ActivityObserver<T> observer) {
        @SuppressWarnings("unchecked")
        LifecycleDispatcher dispatcher = this.lifecycleDispatcher;
        dispatcher.observers.add(observer);
    }

    private <T extends Activity> void removeActivityObserver(ActivityObserver<T> observer) {
        @SuppressWarnings("unchecked")
        LifecycleDispatcher dispatcher = this.lifecycleDispatcher;
        dispatcher.observers.remove(observer);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
