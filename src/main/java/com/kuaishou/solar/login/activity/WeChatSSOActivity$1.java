package com.kuaishou.solar.login.activity;

import android.app.Activity;
import android.content.Intent;

import com.kuaishou.solar.R;
import com.kuaishou.solar.login.LoginConfig;
import com.kuaishou.solar.login.callback.LoginListener;
import com.kuaishou.solar.login.callback.LoginResult;
import com.kuaishou.solar.login.tecent.SSOCancelException;
import com.kuaishou.solar.share.WeChatShare;
import com.kwai.app.toast.Toasts;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.TimerTask;

/**
 * Delayed task created by scheduleAuthTask. It runs on the Timer thread, so all work is moved to
 * the UI thread.
 */
final class WeChatSSOActivity$1 extends TimerTask {
  final WeChatSSOActivity owner;

  WeChatSSOActivity$1(WeChatSSOActivity activity) {
    super();
    owner = activity;
  }

  @Override
  public final void run() {
    owner.runOnUiThread(this::authorize);
  }

  private void authorize() {
    try {
      // Any earlier WeChat session is cleared before a new authorization starts.
      owner.wechatSession.logout();
      owner.loggingIn = true;
      WeChatSSOActivity context = owner;
      LoginListener loginListener = this::onAuthResult;
      IWXAPI api =
          WXAPIFactory.createWXAPI(context.getApplicationContext(), LoginConfig.WECHAT_APP_ID,
              true);
      if (!api.isWXAppInstalled()) {
        throw new IOException(context.getString(R.string.wechat_not_installed_for_login));
      } else if (!api.isWXAppSupportAPI()) {
        throw new IOException(context.getString(R.string.wechat_version_not_support_for_login));
      } else if (!api.registerApp(LoginConfig.WECHAT_APP_ID)) {
        throw new IOException(context.getString(R.string.wechat_app_register_failed));
      } else {
        final SendAuth.Req req = new SendAuth.Req();
        // The transaction id is the current time in milliseconds. It is stored in transactionId
        // only after sendReq returns without throwing.
        final String nonce = String.valueOf(System.currentTimeMillis());
        req.transaction = nonce;
        req.scope = "snsapi_userinfo";
        req.state = "cosmicvideo_wechat_login";
        WeChatShare.registerCallback(req.transaction, loginListener);
        boolean sent = false;
        try {
          sent = api.sendReq(req);
        } finally {
          // A request that fails or throws gets no response, so its entry is removed again.
          if (!sent) {
            WeChatShare.removeCallback(req.transaction);
          }
        }
        context.transactionId = nonce;
      }
    } catch (Exception e) {
      WeChatSSOActivity context = owner;
      if (!context.suppressToast) {
        if (e instanceof IOException) {
          Toasts.errorText(context.getString(R.string.error_prompt, e.getMessage()));
        } else {
          Toasts.errorText(
              context.getString(R.string.error_prompt, context.getString(R.string.login_failed_prompt)));
        }
      }
      context.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", e));
      context.finish();
    }
  }

  private void onAuthResult(LoginResult authResult) {
    owner.loggingIn = false;
    // A response that is not a SendAuth.Resp ends as an error with an empty platform name.
    if (authResult.response instanceof SendAuth.Resp) {
      if (authResult.mErrorCode == BaseResp.ErrCode.ERR_OK) {
        SendAuth.Resp response = (SendAuth.Resp) authResult.response;
        // Only the auth code is saved before returning RESULT_OK.
        owner.wechatSession.saveAuthCode(response.code);
        WeChatSSOActivity con = owner;
        con.setResult(Activity.RESULT_OK);
        con.finish();
      } else if (authResult.mErrorCode == BaseResp.ErrCode.ERR_USER_CANCEL
          || authResult.mErrorCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
        WeChatSSOActivity con = owner;
        if (!con.suppressToast) {
          Toasts.infoRes(R.string.login_cancelled);
        }
        con.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", new SSOCancelException()));
        con.finish();
      } else {
        // Other error codes pass mErrorMessage into finishWithError as the platform name.
        owner.finishWithError(authResult.mErrorMessage);
      }
    } else {
      owner.finishWithError("");
    }

  }
}
