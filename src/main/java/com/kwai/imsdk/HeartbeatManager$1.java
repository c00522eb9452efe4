package com.kwai.imsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The activity callbacks of HeartbeatManager: activity starts and stops move the app between
 * foreground and background.
 */
final class HeartbeatManager$1 implements Application.ActivityLifecycleCallbacks {
    private final HeartbeatManager owner;

    HeartbeatManager$1(HeartbeatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        owner.onActivityStarted();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        owner.onActivityStopped();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
