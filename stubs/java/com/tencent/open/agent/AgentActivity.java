// A stand-in for the QQ app's login agent (com.tencent.mobileqq's AgentActivity; QQ is not on this
// machine), which the app starts for a result. A login ("key_action" action_login) is granted by
// QQ's signed-in user at once: RESULT_OK with "key_error_code" 0 and "key_response"
// {"access_token": "<account>.<nonce>", "openid": "<account>", "expires_in": 90 days in seconds}
// (the account is this device's QQ user, made once and kept). Other actions are cancelled.
package com.tencent.open.agent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class AgentActivity extends Activity {
  private static final SecureRandom RANDOM = new SecureRandom();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if ("action_login".equals(getIntent().getStringExtra("key_action"))) {
      SharedPreferences preferences = getSharedPreferences("mobileqq", MODE_PRIVATE);
      String account = preferences.getString("account", null);
      if (account == null) {
        account = "qq" + Long.toHexString(RANDOM.nextLong());
        preferences.edit().putString("account", account).apply();
      }
      try {
        JSONObject response = new JSONObject()
            .put("access_token", account + "." + Long.toHexString(RANDOM.nextLong()))
            .put("openid", account)
            .put("expires_in", String.valueOf(90L * 24 * 3600));
        setResult(RESULT_OK, new Intent().putExtra("key_error_code", 0).putExtra("key_response", response.toString()));
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    } else {
      setResult(RESULT_CANCELED);
    }
    finish();
  }
}
