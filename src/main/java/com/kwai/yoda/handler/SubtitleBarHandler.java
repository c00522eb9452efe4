/*
 * Sets the raw bridge argument as the web view's title on the UI thread and replies with the
 * Azeroth device ID under the key did.
 */
package com.kwai.yoda.handler;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubtitleBarHandler extends JsApiBase {
  /**
   * Package-private so that SubtitleBarRunnable can read it when it runs.
   */
  YodaBaseWebView webView;

  public SubtitleBarHandler(YodaBaseWebView webView) {
    this.webView = webView;
  }

  @Override
  public final JSONObject handle(String param) throws JSONException {
    if (webView != null) {
      // The runnable sets the title, not this method; a null web view skips only that step, and
      // the reply is still built.
      CommonUtils.runOnUiThread(new SubtitleBarRunnable(this, param));
    }
    JSONObject params = successResult();
    params.put("did", Azeroth.get().getCommonParams().getDeviceId());
    return params;
  }

  private void setSubtitle(String subtitle) {
    if (webView.getManagerProvider().getTitleBarManager() != null) {
      webView.getManagerProvider().getTitleBarManager().setTitle(subtitle);
    }
  }
}
