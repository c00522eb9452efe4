/*
 * Runs one WeChat authorization attempt for the login activity held by the LoginStarter. It clears
 * the cached WeChat session and sets the activity's loggingIn flag. It then checks three things in
 * order: WeChat is installed, its API is supported, and the app registers. It builds a SendAuth
 * request, registers a WeChatSSOResultHandler for that request's transaction, sends the request,
 * and stores the transaction id on the activity. If any step throws, the user sees an error toast
 * unless toasts are suppressed, and the activity finishes with RESULT_CANCELED, passing the
 * exception under "exception".
 */
package com.kuaishou.solar.login.activity;

import android.app.Activity;
import android.content.Intent;

import com.chenzhongapp.android.solar.R;
import com.kuaishou.solar.wechat.response.WeChatResponseDispatcher;
import com.kwai.app.toast.Toasts;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

final class WeChatSSOLoginTask implements Runnable {
  private final WeChatSSOActivity.LoginStarter listener;

  WeChatSSOLoginTask(WeChatSSOActivity.LoginStarter listener) {
    this.listener = listener;
  }

  @Override public final void run() {
      try {
          // ensure clear the cached session.
          listener.activity.wechatSession.logout();
          listener.activity.loggingIn = true;
          WeChatSSOActivity activity = listener.activity;
          // The handler is built before the checks so that it can be registered under the
          // transaction id right after the request is made.
          WeChatSSOResultHandler handler = new WeChatSSOResultHandler(listener);
          IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
          // The checks stop at the first failure, and each throws an IOException whose localized
          // message the catch block shows to the user.
          if (!api.isWXAppInstalled()) {
              throw new IOException(activity.getString(R.string.wechat_not_installed_for_login));
          }
          if (!api.isWXAppSupportAPI()) {
              throw new IOException(activity.getString(R.string.wechat_version_not_support_for_login));
          }
          if (!api.registerApp("YOUR_WECHAT_APP_ID")) {
              throw new IOException(activity.getString(R.string.wechat_app_register_failed));
          }
          SendAuth.Req req = new SendAuth.Req();
          // The transaction id is the current clock reading as a string, so a reading of 1234 ms
          // gives "1234"; the same string is used as the dispatcher key.
          req.transaction = String.valueOf(System.currentTimeMillis());
          req.scope = "snsapi_userinfo";
          req.state = "cosmicvideo_wechat_login";
          // Route the WeChat response for this transaction to the handler.
          WeChatResponseDispatcher.register(req.transaction, handler);
          api.sendReq(req);
          // The id is stored only after sendReq returns, so the activity never records a
          // transaction whose send threw.
          activity.transactionId = req.transaction;
      } catch (Exception e) {
          if (!listener.activity.suppressToast) {
              // IOExceptions come from the checks above and show their own message inside
              // error_prompt; any other exception shows the generic login_failed_prompt.
              if (e instanceof IOException) {
                  Toasts.errorText(listener.activity.getString(
                          R.string.error_prompt, e.getMessage()));
              } else {
                  Toasts.errorText(listener.activity.getString(
                          R.string.error_prompt,
                          listener.activity.getString(R.string.login_failed_prompt)));
              }
          }
          listener.activity.setResult(Activity.RESULT_CANCELED,
                  new Intent().putExtra("exception", e));
          listener.activity.finish();
      }
  }
}
