/*
 * Runs QQ single sign-on. onCreate builds an intent for the QQ agent activity carrying the app id
 * and scope, starts it for result when it resolves and the installed QQ is new enough, and
 * otherwise finishes at once with LOGIN_ERROR_RESULT. handleSsoResult parses the JSON reply, saves
 * the token through TencentPlatform and finishes with RESULT_OK; an error code, a parse failure or
 * an empty token or open id finishes with LOGIN_ERROR_RESULT, and a user cancel returns
 * RESULT_CANCELED with an SSOCancelException.
 */
package com.kuaishou.solar.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.kuaishou.solar.login.LoginConfig;
import com.kuaishou.solar.login.tecent.SSOCancelException;
import com.kuaishou.solar.login.tecent.TencentPlatform;
import com.velbeno.app.activity.BaseActivity;

import org.json.JSONObject;

public class QQSSOActivity extends BaseActivity {
  static final String TAG = QQSSOActivity.class.getName();
  private static final int REQUEST_CODE = 5657;
  private static final int RESULT_CODE_SSO = 258;
  TencentPlatform ssoSession;

  /**
   * True only when the major version is above 4, or is 4 with a minor above 0: "4.1.0" and "5"
   * pass, while "4.0.9" fails. "4" alone fails because reading the absent minor part throws into
   * the catch. A missing package, null versionName or non-numeric part also gives false.
   */
  private static boolean isQQSsoSupported(Context context) {
    boolean supported = false;
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo packageInfo = null;
      try {
        packageInfo = pm.getPackageInfo("com.tencent.mobileqq", 0);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      if (packageInfo != null) {
        String version = packageInfo.versionName;
        try {
          String[] vSplit = version.split("\\.");
          if (Integer.parseInt(vSplit[0]) > 4 || (Integer.parseInt(vSplit[0]) == 4
              && Integer.parseInt(vSplit[1]) > 0)) {
            supported = true;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return supported;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ssoSession = new TencentPlatform(this.getApplication());

    Intent intent = new Intent();
    // The scope goes both as a top-level extra and inside the key_params bundle, together with the
    // QQ app id.
    intent.putExtra("scope", TencentPlatform.getScope());
    intent.setClassName(TencentPlatform.qqPackageName, "com.tencent.open.agent.AgentActivity");
    Bundle params = new Bundle();
    params.putString("scope", TencentPlatform.getScope());
    params.putString("client_id", LoginConfig.QQ_APP_ID);
    params.putString("pf", "openmobile_android");
    params.putString("need_pay", "1");
    intent.putExtra("key_request_code", REQUEST_CODE);
    intent.putExtra("key_action", "action_login");
    intent.putExtra("key_params", params);
    // If the agent cannot be resolved or the version check fails, nothing is started and the
    // activity finishes with the error result.
    if (getPackageManager().resolveActivity(intent, 0) != null && isQQSsoSupported(this)) {
      startActivityForResult(intent, REQUEST_CODE);
    } else {
      finishWithError();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, requestCode, data);
    // Results for any other request code are ignored and leave this activity open.
    if (REQUEST_CODE == requestCode) {
      handleSsoResult(resultCode, data);
    }
  }

  /**
   * Only RESULT_OK and RESULT_CANCELED are acted on; any other result code neither sets a result
   * nor finishes.
   */
  private void handleSsoResult(int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      final int ssoErrorCode = data.getIntExtra("key_error_code", 0);
      if (ssoErrorCode != 0) {
        final String ssoErrorMsg = data.getStringExtra("key_error_msg");
        final String ssoErrorDetail = data.getStringExtra("key_error_detail");
        finishWithError();
      } else {
        final String accessToken;
        final String openId;
        final String expiresIn;
        try {
          // Any exception while parsing, including a missing key or an absent key_response extra,
          // is caught below and finishes with the error result.
          JSONObject jsonObject = new JSONObject(data.getStringExtra("key_response"));
          accessToken = jsonObject.getString("access_token");
          openId = jsonObject.getString("openid");
          expiresIn = jsonObject.getString("expires_in");
        } catch (Throwable t) {
          finishWithError();
          return;
        }

        // An empty access token or open id counts as failure even though the JSON parsed;
        // expires_in is saved exactly as received.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
          ssoSession.saveToken(accessToken, openId, expiresIn);
          ssoSession.getToken();
          setResult(RESULT_OK);
          finish();
        } else {
          finishWithError();
        }
      }
    } else if (resultCode == Activity.RESULT_CANCELED) {
      // The cancel result carries an SSOCancelException under "exception", while failures use
      // LOGIN_ERROR_RESULT with no data, so callers can tell the two apart.
      setResult(RESULT_CANCELED, new Intent().putExtra("exception", new SSOCancelException()));
      finish();
    }
  }

  private void finishWithSuccess() {
    setResult(RESULT_OK);
    finish();
  }

  /**
   * No data intent is attached; callers detect failure by the result code alone.
   */
  private void finishWithError() {
    setResult(LoginConfig.LOGIN_ERROR_RESULT);
    finish();
  }
}
