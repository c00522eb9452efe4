/*
 * Reports how the current web view was started: its loaded URL, the launch model's name, launch
 * options and data params, and an id taken from the web view object.
 */
package com.kwai.yoda.handler;

import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.model.LaunchModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetWebViewStartupDataHandler extends JsApiBase {
  private YodaBaseWebView webView;

  public GetWebViewStartupDataHandler(YodaBaseWebView webView) {
    this.webView = webView;
  }


  @Override
  public final JSONObject handle(String data) throws JSONException, YodaException {
    if (webView != null) {
      JSONObject result = successResult();
      LaunchModel launchModel = webView.getLaunchModel();
      JSONObject manager = new JSONObject();
      manager.put("title", launchModel.getTitle());
      manager.put("name", launchModel.getName());
      manager.put("bizId", launchModel.getBizId());
      // A null load URL is sent as an empty string.
      result.put("url", StringUtils2.nullToEmpty(webView.getLoadUrl()));
      result.put("name", launchModel.getName());
      result.put("launchOptions", new JSONObject(launchModel.getLaunchOptions()));
      result.put("data", new JSONObject(launchModel.getDataParams()));
      // The id is the web view's hashCode written in decimal, so a hash of 12345 is sent as
      // "12345".
      result.put("id", String.valueOf(webView.hashCode()));
      return result;
    } else {
      // Without a web view the call fails with YodaException 125008.
      throw new YodaException(125008, "getWebViewStartupData fail");
    }
  }
}
