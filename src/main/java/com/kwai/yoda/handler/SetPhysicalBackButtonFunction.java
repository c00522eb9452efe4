/*
 * Stores the page's requested back-key behaviour string in the view's runtime state, checking only
 * that it is non-empty.
 */
package com.kwai.yoda.handler;

import android.text.TextUtils;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ui.setPhysicalBackButtonBehavior: {"behavior":"backOrClose|close|none"} decides what the back
 * key does on this page (read by the activity's back press).
 */
public final class SetPhysicalBackButtonFunction extends JsApiBase {
    private final YodaBaseWebView webView;

    public SetPhysicalBackButtonFunction(YodaBaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public JSONObject handle(String param) throws JSONException, YodaException {
        if (webView == null || webView.getRunTimeState() == null) {
            // No view or runtime state is a hard failure, thrown as 125008.
            throw new YodaException(125008, "setPhysicalBackButtonBehavior fail");
        }
        // Malformed JSON throws JSONException to the caller; a missing key yields "" and the
        // 125007 result below.
        String behavior = new JSONObject(param).optString("behavior");
        if (TextUtils.isEmpty(behavior)) {
            // Returned rather than thrown, so the page gets an error result.
            return errorResult(125007, "behavior is empty");
        }
        webView.getRunTimeState().setPhysicalBackBehavior(behavior);
        return successResult();
    }
}
