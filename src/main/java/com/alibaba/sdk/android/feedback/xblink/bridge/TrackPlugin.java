/*
 * Handles the JavaScript action "track" by passing its raw JSON argument to Analytics.trackEvent
 * with a null second argument and returning true. Any other method returns false, and the callback
 * is never invoked.
 */
package com.alibaba.sdk.android.feedback.xblink.bridge;

import com.alibaba.sdk.android.feedback.util.Analytics;
import com.alibaba.sdk.android.feedback.xblink.bridge.JsCallback;
import com.alibaba.sdk.android.feedback.xblink.bridge.JsPlugin;

/**
 * Statistics
 */
public class TrackPlugin extends JsPlugin {
    @Override
    public final boolean handleAction(String method, String json, JsCallback callback) {
        boolean ret;
        if ("track".equals(method)) {
            Analytics.trackEvent(json, null);
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }
}
