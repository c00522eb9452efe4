/*
 * Handles the "onLoginStatus" script action by parsing its JSON params. It replies with an empty
 * success result when parsing succeeds, and with an error result set to HY_PARAM_ERR when it
 * fails.
 */
package com.alibaba.sdk.android.feedback.xblink.bridge;

import com.alibaba.sdk.android.feedback.xblink.plugin.JsCallback;
import com.alibaba.sdk.android.feedback.xblink.plugin.JsPlugin;
import com.alibaba.sdk.android.feedback.xblink.plugin.JsResult2;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginStatusHandler extends JsPlugin {
    @Override
    public final boolean execute(String action, String params, JsCallback callback) {
        if ("onLoginStatus".equals(action)) {
            LoginStatusHandler.parseAndReply(callback, params);
            return true;
        }
        return false;
    }

    private static void parseAndReply(JsCallback callback, String params) {
        try {
            JSONObject paramsJO = new JSONObject(params);
            // optInt falls back to 0 when "code" is missing, so a missing code never fails the
            // call.
            int code = paramsJO.optInt("code");
            // getString throws when "msg" is absent, so a missing msg goes to the HY_PARAM_ERR
            // branch.
            String msg = paramsJO.getString("msg");
            JsResult2 result = new JsResult2();
            callback.success(result);
        } catch (JSONException e) {
            JsResult2 result = new JsResult2();
            result.setResult("HY_PARAM_ERR");
            callback.error(result);
        }
    }
}
