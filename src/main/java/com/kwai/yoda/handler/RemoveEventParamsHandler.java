/*
 * Parses the request into EventParams and asks EventManager to remove the matching listener
 * registered for this web view.
 */
package com.kwai.yoda.handler;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.event.EventManager;
import com.kwai.yoda.event.EventParams;
import com.kwai.yoda.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveEventParamsHandler extends JsApiBase {

  private YodaBaseWebView webView;

  public RemoveEventParamsHandler(YodaBaseWebView webView) {
    this.webView = webView;
  }

  @Override
  public final JSONObject handle(String data) throws JSONException, YodaException {
    // Parsing runs before the check below. A null web view or a null parse result both end in
    // YodaException 125008.
    EventParams eventParams = JsonUtils.fromJson(data, EventParams.class);
    if (webView != null && eventParams != null) {
      EventManager.getInstance().removeEventWithParams(webView, eventParams);
      return successResult();
    } else {
      throw new YodaException(125008, "removeEvent fail");
    }
  }
}
