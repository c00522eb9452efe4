/*
 * Hands a scheme URI from JavaScript to Android as a view intent started from the web view's
 * context, and reports launched true when the start succeeds.
 */
package com.kwai.yoda.handler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenSchemeHandler extends JsApiBase {
  private YodaBaseWebView webView;

  public OpenSchemeHandler(YodaBaseWebView webView) {
    this.webView = webView;
  }

  @Override
  public final JSONObject handle(String data) throws JSONException, YodaException {
    JSONObject result = new JSONObject(data);
    String scheme = result.optString("scheme");
    // An empty or missing scheme, or a missing web view, fails with 125007 before any intent is
    // built.
    if (TextUtils.isEmpty(scheme) || webView == null) {
      throw new YodaException(125007, "param is invalid");
    } else {
      try {
        Uri parse = Uri.parse(scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
        // Android requires this flag when startActivity is called from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webView.getContext().startActivity(intent);
        result = successResult();
        result.put("launched", true);
        return result;
      } catch (Exception e) {
          // Any failure to launch, such as no app handling the URI, becomes YodaException 125003.
          throw new YodaException(125003, e.getMessage());
      }
    }
  }
}
