package com.velbeno.upgrade.flow;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the upgrade dialog with the front activity: shown again when an activity resumes, taken
 * down when the activity it is shown over pauses.
 */
final class DialogLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final UpgradeController controller;

    DialogLifecycleCallbacks(UpgradeController controller) {
        this.controller = controller;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        controller.resume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (controller.currentActivity == activity) {
            controller.pause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
