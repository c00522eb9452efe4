/*
 * Posts ToastRunnable to the UI thread on every call and returns success at once. The view checks
 * and the parsing of the argument happen later on the UI thread, so a missing view or manager is
 * never reported back to JS.
 */
package com.kwai.yoda.handler;

import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.ToastParams;
import com.kwai.yoda.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ToastApi extends JsApiBase {
    YodaBaseWebView webView;

    public ToastApi(YodaBaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public final JSONObject handle(String param) throws JSONException {
        // show the toast on the UI thread
        CommonUtils.runOnUiThread(new ToastRunnable(this, param));
        return successResult();
    }

    private void showToast(String param) {
        if(webView != null && webView.getManagerProvider() != null
            && webView.getManagerProvider().getViewComponentManager() != null) {
            ToastParams toastParam = JsonUtils.fromJson(param, ToastParams.class);
            webView.getManagerProvider().getViewComponentManager().showToast(toastParam);
        }
    }
}
