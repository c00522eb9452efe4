/*
 * Posts PageActionRunnable to the UI thread, which asks the page action manager for "backOrClose".
 * handle returns success at once, before the action has run, so the JS side cannot learn whether
 * it happened.
 */
package com.kwai.yoda.handler;

import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goes back or closes the page
 */
public final class PageActionApi extends JsApiBase {
    /**
     * Package-private so PageActionRunnable can read it.
     */
    YodaBaseWebView webView;

    public PageActionApi(YodaBaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public final JSONObject handle(String param) throws JSONException {
        // click event should run on UI threads
        CommonUtils.runOnUiThread(new PageActionRunnable(this, param));

        return successResult();
    }

    private void goBackOrClose() {
        if(webView != null && webView.getManagerProvider().getPageActionManager() != null) {
            webView.getManagerProvider().getPageActionManager().performAction("backOrClose");
        }
    }
}
