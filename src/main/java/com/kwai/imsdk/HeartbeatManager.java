package com.kwai.imsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.kwai.imsdk.internal.client.MessageSDKClient;

/**
 * Follows whether the app has a started activity and tells the IM link, which keeps its normal
 * heartbeat in the foreground and its background one otherwise. IMManager registers the
 * activity callbacks (ActivityCallbacks) in the main process.
 */
public final class HeartbeatManager {
    private static final HeartbeatManager INSTANCE = new HeartbeatManager();

    /** Activities started and not stopped yet. */
    private int startedActivities;

    private HeartbeatManager() {
    }

    public static HeartbeatManager getInstance() {
        return INSTANCE;
    }

    /** The first started activity brings the app to the foreground. */
    void onActivityStarted() {
        if (startedActivities++ == 0) {
            MessageSDKClient.setAppForegroundStatus(true);
        }
    }

    /** The last stopped activity sends the app to the background. */
    void onActivityStopped() {
        if (startedActivities > 0 && --startedActivities == 0) {
            MessageSDKClient.setAppForegroundStatus(false);
        }
    }

    /**
     * The activity callbacks of HeartbeatManager: activity starts and stops move the app between
     * foreground and background.
     */
    static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        private final HeartbeatManager owner;

        ActivityCallbacks(HeartbeatManager owner) {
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
}
