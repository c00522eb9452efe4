/*
 * Reports the "log" action as handled without reading params or calling the callback. Every other
 * action returns false.
 */
package com.alibaba.sdk.android.feedback.xblink.bridge;

import com.alibaba.sdk.android.feedback.xblink.plugin.JsCallback;
import com.alibaba.sdk.android.feedback.xblink.plugin.JsPlugin;

public class LogHandler extends JsPlugin {
    @Override
    public final boolean execute(String action, String params, JsCallback callback) {
        if ("log".equals(action)) {
            return true;
        }
        return false;
    }
}
