package com.kwai.imsdk;

import com.kwai.imsdk.internal.client.MessageSDKClient;

/**
 * Follows whether the app has a started activity and tells the IM link, which keeps its normal
 * heartbeat in the foreground and its background one otherwise. IMManager registers the
 * activity callbacks (HeartbeatManager$1) in the main process.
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
}
