/*
 * Parses the button request, files its JSON under the button id's value in the runtime state, then
 * has the title bar manager add the button on the main thread. Success is returned once the work
 * is posted, not once the button is shown.
 */
package com.kwai.yoda.handler;

import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.models.ButtonParams;
import com.kwai.yoda.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ui.setTopBarButton: puts a button (ButtonParams JSON, "id" = left1|left2|right1|right2) on the
 * title bar and remembers it in the page's runtime state.
 */
public final class SetTopBarButtonFunction extends JsApiBase {
    private final YodaBaseWebView webView;

    public SetTopBarButtonFunction(YodaBaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public JSONObject handle(final String param) throws JSONException, YodaException {
        if (webView == null || webView.getManagerProvider() == null) {
            throw new YodaException(125008, "setTopBarButton fail");
        }
        // A null result or missing id is answered with 125007 instead of being thrown.
        ButtonParams params = JsonUtils.fromJson(param, ButtonParams.class);
        if (params == null || params.mButtonId == null) {
            return errorResult(125007, "button id is empty");
        }
        if (webView.getRunTimeState() != null) {
            // A later request with the same id value is filed under the same key. Parsing here can
            // still throw JSONException, and then no UI work is posted.
            webView.getRunTimeState().addTitleButtonInfoMap(params.mButtonId.mValue, new JSONObject(param));
        }
        // Posted to the main thread; the manager is looked up when the task runs.
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView.getManagerProvider().getTitleBarManager() != null) {
                    // The manager gets the raw request string and this view.
                    webView.getManagerProvider().getTitleBarManager().addButton(param, webView);
                }
            }
        });
        return successResult();
    }
}
