/*
 * Removes a registered event listener by type and data string through the shared EventManager, and
 * fails with 125008 when no web view was supplied.
 */
package com.kwai.yoda.handler;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.event.EventManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveEventHandler extends JsApiBase {
  private YodaBaseWebView webView;

  public RemoveEventHandler(YodaBaseWebView webView) {
    this.webView = webView;
  }

  @Override
  public final JSONObject handle(String data) throws JSONException,
      YodaException {
    if (webView != null) {
      JSONObject params = new JSONObject(data);
      String type = params.optString("type");
      // Null is passed as the first argument; missing type or data keys reach EventManager as
      // empty strings.
      EventManager.getInstance().removeEvent(null, type, params.optString("data"));
      return successResult();
    } else {
      throw new YodaException(125008, "removeEvent fail");
    }
  }
}
