/*
 * Closes the page that hosts the web view when JavaScript asks. A data object in the request is
 * first broadcast as a resume event through the shared EventManager.
 */
package com.kwai.yoda.handler;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.event.EventManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClosePageHandler extends JsApiBase {
  private YodaBaseWebView webView;

  public ClosePageHandler(YodaBaseWebView webView) {
    this.webView = webView;
  }

  @Override
  public final JSONObject handle(String data) throws JSONException {
    // If the web view, its manager provider or its page action manager is missing, the request is
    // neither parsed nor acted on, yet success is still returned.
    if (webView != null && webView.getManagerProvider() != null
        && webView.getManagerProvider().getPageActionManager() != null) {
      JSONObject params = new JSONObject(data);
      if (params.optJSONObject("data") != null) {
        JSONObject eventData = new JSONObject();
        eventData.put("data", params.optJSONObject("data"));
        // The payload is wrapped under its own data key and sent before the close action runs.
        EventManager.getInstance().sendEvent("resume", eventData);
      }
      webView.getManagerProvider().getPageActionManager().performAction("close");
    }
    return successResult();
  }
}
