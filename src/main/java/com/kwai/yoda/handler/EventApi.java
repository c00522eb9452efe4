/*
 * Parses the JS argument into EventParams and dispatches it to the view through EventManager.
 * Nothing is dispatched if the view or the parsed params are null, but handle returns success in
 * every case.
 */
package com.kwai.yoda.handler;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.event.EventManager;
import com.kwai.yoda.event.EventParams;
import com.kwai.yoda.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * dispatch a JS event to the web view
 */
public final class EventApi extends JsApiBase {
    private YodaBaseWebView webView;
    public EventApi(YodaBaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public final JSONObject handle(String param) throws JSONException, YodaException {
        EventParams eventParams = JsonUtils.fromJson(param, EventParams.class);
        if(webView != null) {
            if(eventParams != null) {
                EventManager.getInstance().dispatchEvent(webView, eventParams);
            }
        }
        return successResult();
    }
}
