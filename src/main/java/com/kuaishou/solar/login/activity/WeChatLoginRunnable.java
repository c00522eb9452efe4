/*
 * Starts a WeChat authorization on the UI thread. It logs out the current session and marks the
 * activity as logging in. It then checks that WeChat is installed, supports the API and registers,
 * and sends a SendAuth request. The request's transaction id keys a WeChatAuthCallback in
 * WeChatAuthDispatcher, which later receives the response. Any exception on the way finishes the
 * activity with result 0 and the exception in the "exception" extra.
 */
package com.kuaishou.solar.login.activity;

import android.content.Intent;

import com.kuaishou.solar.R;
import com.kuaishou.solar.wechat.WeChatAuthDispatcher;
import com.kwai.app.toast.Toasts;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

final class WeChatLoginRunnable implements Runnable {
    private final WeChatLoginTask task;

    WeChatLoginRunnable(WeChatLoginTask task) {
        this.task = task;
    }
    @Override
    public final void run() {
        WeChatLoginTask task = this.task;
        try {
            task.activity.loginHelper.logout();
            // Set before the checks; WeChatAuthCallback clears it when a response arrives.
            task.activity.loggingIn = true;
            WeChatAuthCallback callback = new WeChatAuthCallback(task);
            IWXAPI api = WXAPIFactory.createWXAPI(task.activity.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
            // Each failed check throws an IOException carrying a localized message, so the catch
            // block can show that exact text instead of the generic prompt.
            if (!api.isWXAppInstalled()) {
                throw new IOException(task.activity.getString(R.string.wechat_not_installed_for_login));
            }
            if (!api.isWXAppSupportAPI()) {
                throw new IOException(task.activity.getString(R.string.wechat_version_not_support_for_login));
            }
            if (!api.registerApp("YOUR_WECHAT_APP_ID")) {
                throw new IOException(task.activity.getString(R.string.wechat_app_register_failed));
            }
            SendAuth.Req authReq = new SendAuth.Req();
            authReq.transaction = String.valueOf(System.currentTimeMillis());
            authReq.scope = "snsapi_userinfo";
            authReq.state = "cosmicvideo_wechat_login";
            // The callback is registered under the transaction id before sendReq, so the
            // dispatcher can find it by that key when the response comes back.
            WeChatAuthDispatcher.registerListener(authReq.transaction, callback);
            api.sendReq(authReq);
            // Recorded only after sendReq returns without throwing; an exception in any earlier
            // step leaves transactionId unchanged.
            task.activity.transactionId = authReq.transaction;
        } catch (Exception e) {
            if (!task.activity.suppressToast) {
                // IOException messages come from the checks above; any other exception gets the
                // generic login-failed prompt inside error_prompt.
                if (e instanceof IOException) {
                    Toasts.info(task.activity.getString(R.string.error_prompt, e.getMessage()));
                } else {
                    Toasts.info(task.activity.getString(R.string.error_prompt, task.activity.getString(R.string.login_failed_prompt)));
                }
            }
            // The result and finish happen even when the toast is suppressed, so the caller always
            // receives the cause.
            task.activity.setResult(0, new Intent().putExtra("exception", e));
            task.activity.finish();
        }
    }

}
