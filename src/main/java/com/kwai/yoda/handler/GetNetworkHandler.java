/*
 * Replies with the network type that NetworkUtils2 reports for the stored context, put under the
 * key net; the request data is ignored.
 */
package com.kwai.yoda.handler;

import android.content.Context;

import com.kwai.yoda.util.NetworkUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetNetworkHandler extends JsApiBase {
  private Context context;

  public GetNetworkHandler(Context context) {
    this.context = context;
  }

  @Override
  public final JSONObject handle(String data) throws JSONException {
    JSONObject params = successResult();
    params.put("net", NetworkUtils2.getNetworkType(context));
    return params;
  }
}
