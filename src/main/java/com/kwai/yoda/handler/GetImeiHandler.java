/*
 * Answers a device-info request with the CommonParams system parameters plus, under the key imei,
 * the value returned by SystemUtil.getAndroidId.
 */
package com.kwai.yoda.handler;

import android.content.Context;

import com.velbeno.utility.SystemUtil;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.cookie.CommonParams;

import org.json.JSONObject;

public final class GetImeiHandler extends JsApiBase {
  private Context context;

  public GetImeiHandler(Context context) {
    this.context = context;
  }

  @Override
  public final JSONObject handle(String data) throws YodaException {
    try {
      JSONObject params = successResult();
      CommonParams.addSystemParams(params);
      if (context != null) {
        // Skipped when no context was given; the empty string is passed as getAndroidId's second
        // argument.
        params.put("imei", SystemUtil.getAndroidId(context, ""));
      }
      return params;
    } catch (Exception e) {
      // Any exception while filling the result becomes YodaException 125002 with its message.
      throw new YodaException(125002, e.getMessage());
    }
  }
}
