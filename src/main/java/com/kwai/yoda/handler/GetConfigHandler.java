/*
 * Replies with a success result to which CommonParams.addProductParams adds the product
 * parameters, as long as YodaBridge has a config. Otherwise it throws YodaException 125008; the
 * incoming data is not read.
 */
package com.kwai.yoda.handler;

import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.cookie.CommonParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetConfigHandler extends JsApiBase {
  @Override
  public final JSONObject handle(String data) throws JSONException, YodaException {
    if (YodaBridge.get().getConfig() != null) {
      JSONObject params = successResult();
      CommonParams.addProductParams(params);
      return params;
    } else {
      throw new YodaException(125008, "getConfig fail");
    }
  }
}
