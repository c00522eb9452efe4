/*
 * Finishes the login activity once WeChat's auth response has been dispatched to it. It clears
 * loggingIn first and then picks one of four outcomes. If the response is a SendAuth.Resp with
 * ERR_OK, the auth code goes into the session and the result is RESULT_OK. User cancel or auth
 * denied gives RESULT_CANCELED with an SSOCancelException. Any other error code calls
 * finishWithError with the SDK message, and a response of any other type calls it with an empty
 * message.
 */
package com.kuaishou.solar.login.activity;

import android.app.Activity;
import android.content.Intent;

import com.chenzhongapp.android.solar.R;
import com.kuaishou.solar.login.callback.LoginListener;
import com.kuaishou.solar.login.callback.LoginResult;
import com.kuaishou.solar.login.tecent.SSOCancelException;
import com.kwai.app.toast.Toasts;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

final class WeChatSSOResultHandler implements LoginListener {
  private final WeChatSSOActivity.LoginStarter listener;

  WeChatSSOResultHandler(WeChatSSOActivity.LoginStarter listener) {
    this.listener = listener;
  }

  @Override public final void onResult(LoginResult loginResult) {
      // This is cleared before any branch runs, so every outcome leaves the activity no longer
      // marked as logging in.
      listener.activity.loggingIn = false;
      if (loginResult.response instanceof SendAuth.Resp) {
          if (loginResult.mErrorCode == BaseResp.ErrCode.ERR_OK) {
              SendAuth.Resp resp = ((SendAuth.Resp) loginResult.response);
              listener.activity.wechatSession.setAuthCode(resp.code);
              listener.activity.setResult(Activity.RESULT_OK);
              listener.activity.finish();
          } else if (loginResult.mErrorCode  == BaseResp.ErrCode.ERR_USER_CANCEL
                  || loginResult.mErrorCode  == BaseResp.ErrCode.ERR_AUTH_DENIED) {
              // A cancel or deny shows only an info toast, and only when toasts are not
              // suppressed; the caller can tell the cancel apart through the SSOCancelException
              // extra.
              if (!listener.activity.suppressToast) {
                  Toasts.infoRes(R.string.login_cancelled);
              }
              listener.activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", new SSOCancelException()));
              listener.activity.finish();
          } else {
              listener.activity.finishWithError(loginResult.mErrorMessage);
          }
      } else {
          listener.activity.finishWithError("");
      }
  }
}
