/*
 * Passes the raw bridge argument, together with this handler, to TitleBarHandlerRunnable on the UI
 * thread, then replies with the Azeroth device ID under the key did.
 */
package com.kwai.yoda.handler;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class TitleBarHandler extends JsApiBase {
  /**
   * Package-private, so other classes in this package can read it.
   */
  YodaBaseWebView webView;

  public TitleBarHandler(YodaBaseWebView webView) {
    this.webView = webView;
  }

  @Override
  public final JSONObject handle(String method) throws JSONException {
    if (webView != null) {
      CommonUtils.runOnUiThread(new TitleBarHandlerRunnable(this, method));
    }
    JSONObject params = successResult();
    // The device ID is read whether or not a web view was given.
    params.put("did", Azeroth.get().getCommonParams().getDeviceId());
    return params;
  }

  private void setTitle(String title) {
    if (webView.getManagerProvider().getTitleBarManager() != null) {
      webView.getManagerProvider().getTitleBarManager().setTitle(title);
    }
  }
}
