/*
 * Checks that the request is JSON, then has the status bar manager apply the raw string on the
 * main thread, answering success before it runs.
 */
package com.kwai.yoda.handler;

import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ui.setStatusBarStyle: {"backgroundColor","textColor","position"} applied by the page's status
 * bar manager on the main thread.
 */
public final class SetStatusBarStyleFunction extends JsApiBase {
    private final YodaBaseWebView webView;

    public SetStatusBarStyleFunction(YodaBaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public JSONObject handle(final String param) throws JSONException, YodaException {
        if (webView == null || webView.getManagerProvider() == null) {
            throw new YodaException(125008, "setStatusBarStyle fail");
        }
        // Parsed only to validate: malformed JSON throws here, before anything is scheduled.
        new JSONObject(param);
        // The manager receives the original string, not the parsed object.
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Looked up when the task runs; with no manager the style is silently skipped.
                if (webView.getManagerProvider().getStatusBarManager() != null) {
                    webView.getManagerProvider().getStatusBarManager().applyStatusBarParams(param);
                }
            }
        });
        return successResult();
    }
}
