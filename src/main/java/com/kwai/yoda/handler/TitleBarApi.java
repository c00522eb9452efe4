/*
 * Posts TitleBarRunnable to the UI thread with the raw argument when a view exists. handle then
 * answers right away with success and the Azeroth device id as "did", without waiting for the
 * title to change.
 */
package com.kwai.yoda.handler;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates the title bar and returns the device id
 */
public final class TitleBarApi extends JsApiBase {
    YodaBaseWebView webView;

    public TitleBarApi(YodaBaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public final JSONObject handle(String param) throws JSONException {
        if(webView != null) {
            CommonUtils.runOnUiThread(new TitleBarRunnable(this, param));
        }
        // build the result for call back
        JSONObject jsonObject = successResult();
        // With org.json, putting a null value removes the key, so a null device id leaves "did"
        // out of the result.
        jsonObject.put("did", Azeroth.get().getCommonParams().getDeviceId());
        return jsonObject;
    }

    private void setTitle(String param) {
        if(webView.getManagerProvider().getTitleBarManager() != null) {
            webView.getManagerProvider().getTitleBarManager().setTitle(param);
        }
    }
}
