/*
 * Records the swipe-back behaviour in the runtime state at once, then has the page action manager
 * apply the whole request on the main thread, answering success before that runs.
 */
package com.kwai.yoda.handler;

import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ui.setSlideBackBehavior: {"behavior":"default|none"} turns swipe-back on or off.
 */
public final class SetSlideBackFunction extends JsApiBase {
    private final YodaBaseWebView webView;

    public SetSlideBackFunction(YodaBaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public JSONObject handle(final String param) throws JSONException, YodaException {
        // A manager provider is required, because the posted task reads it.
        if (webView == null || webView.getManagerProvider() == null) {
            throw new YodaException(125008, "setSlideBackBehavior fail");
        }
        // A missing key yields "", which is stored unchecked.
        String behavior = new JSONObject(param).optString("behavior");
        if (webView.getRunTimeState() != null) {
            webView.getRunTimeState().setSlideBackBehavior(behavior);
        }
        // Posted to the main thread; success is returned whether or not the manager later exists.
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The manager is looked up when the task runs; if there is none, nothing is
                // applied.
                if (webView.getManagerProvider().getPageActionManager() != null) {
                    webView.getManagerProvider().getPageActionManager().handleBehavior(param);
                }
            }
        });
        return successResult();
    }
}
