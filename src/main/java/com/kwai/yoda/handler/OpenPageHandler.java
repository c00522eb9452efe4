/*
 * Opens a new page at JavaScript's request. The url is required, and launch options may come both
 * from a __launch_options__ query parameter in that url and from a launchOptions object. The
 * assembled LaunchModel is handed to the web view's page action manager.
 */
package com.kwai.yoda.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.yoda.bridge.WebViewHelper;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.LaunchModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenPageHandler extends JsApiBase {
  private YodaBaseWebView webView;

  public OpenPageHandler(YodaBaseWebView webView) {
    this.webView = webView;
  }

  @Override
  public final JSONObject handle(String data) throws JSONException {
    // Data that is not a JSON object throws JSONException out of this method instead of producing
    // an error result.
    JSONObject result = new JSONObject(data);
    String url = result.optString("url");
    if (!TextUtils.isEmpty(url)) {
      LaunchModel.Builder builder = new LaunchModel.Builder(url);
      Uri uri = Uri.parse(url);
      // The query-string options are parsed into the builder first, so the launchOptions setters
      // below run after them on the same builder.
      if (uri.getQueryParameter("__launch_options__") != null) {
        WebViewHelper.parseLaunchOptions(
            uri.getQueryParameter("__launch_options__"), builder);
      }
      JSONObject optJSONObject = result.optJSONObject("launchOptions");
      // A missing name or bizId becomes an empty string through optString, and missing data leaves
      // mDataParams null.
      builder.mName = result.optString("name");
      builder.mDataParams = result.optJSONObject("data");
      builder.mBizId = result.optString("bizId");
      String topBarPosition;
      if (optJSONObject != null) {
        topBarPosition = optJSONObject.optString("topBarPosition");
        builder.setTopBarPosition(topBarPosition)
            .setTitle(optJSONObject.optString("title"))
            .setTitleColor(optJSONObject.optString("titleColor"))
            .setStatusBarColorType(optJSONObject.optString("statusBarColorType"))
            .setSlideBackBehavior(optJSONObject.optString("onSlideBack"))
            .setTopBarBorderColor(optJSONObject.optString("topBarBorderColor"))
            .setTopBarBgColor(optJSONObject.optString("topBarBgColor"))
            .setWebViewBgColor(optJSONObject.optString("webviewBgColor"))
            .mLaunchOptions = optJSONObject;

      }
      // When the page action manager is absent nothing opens, yet success is still returned.
      if (webView != null && webView.getManagerProvider().getPageActionManager() != null) {
        webView.getManagerProvider().getPageActionManager().launchPage(builder.build());
      }
      return successResult();
    } else {
      return errorResult(125007, "url is empty");
    }
  }
}
