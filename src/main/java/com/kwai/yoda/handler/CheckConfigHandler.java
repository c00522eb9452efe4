/*
 * Answers a config check from JavaScript with a bare success result when Azeroth's common
 * parameters exist, and otherwise throws YodaException 125008; the data argument is not read.
 */
package com.kwai.yoda.handler;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.yoda.bridge.YodaException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckConfigHandler extends JsApiBase {
  @Override
  public final JSONObject handle(String data) throws JSONException, YodaException {
    if (Azeroth.get().getCommonParams() != null) {
      JSONObject params = successResult();
      Azeroth.get().getCommonParams();
      Azeroth.get().getCommonParams();
      return params;
    } else {
      throw new YodaException(125008, "getConfig fail");
    }
  }
}
