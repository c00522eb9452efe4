/*
 * Schedules a WeChat login through a Timer. When the task fires on the timer's thread, it posts a
 * WeChatLoginRunnable to the activity's UI thread. The runnable and its WeChatAuthCallback both
 * reach the activity through this task and share its loggingIn, transactionId, loginHelper and
 * suppressToast state. startLogin and onAuthResponse repeat the same start and response steps
 * directly against the activity.
 */
package com.kuaishou.solar.login.activity;

import android.content.Intent;

import com.kuaishou.solar.R;
import com.kuaishou.solar.login.listener.LoginResult;
import com.kuaishou.solar.login.tecent.SSOCancelException;
import com.kuaishou.solar.wechat.WeChatAuthDispatcher;
import com.kwai.app.toast.Toasts;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.TimerTask;

final class WeChatLoginTask extends TimerTask {
    /**
     * Package-visible so WeChatLoginRunnable and WeChatAuthCallback can reach the activity's login
     * state through the task.
     */
    final WeChatSSOActivity activity;

    WeChatLoginTask(WeChatSSOActivity activity) {
        this.activity = activity;
    }
    // TimerTask的run方法会在后台线程执行，因此需要将逻辑转到UI线程执行
    @Override
    public final void run() {
        // Passing this task lets the runnable and the callback it creates work on the same
        // activity.
        activity.runOnUiThread(new WeChatLoginRunnable(this));
    }

    /**
     * Uses the same order as WeChatLoginRunnable.run: logout, set loggingIn, check install, API
     * support and registration, then register the callback under the transaction id before
     * sending.
     */
    private void startLogin() {
        try {
            activity.loginHelper.logout();
            activity.loggingIn = true;
            WeChatAuthCallback callback = new WeChatAuthCallback(this);
            IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
            if (!api.isWXAppInstalled()) {
                throw new IOException(activity.getString(R.string.wechat_not_installed_for_login));
            }
            if (!api.isWXAppSupportAPI()) {
                throw new IOException(activity.getString(R.string.wechat_version_not_support_for_login));
            }
            if (!api.registerApp("YOUR_WECHAT_APP_ID")) {
                throw new IOException(activity.getString(R.string.wechat_app_register_failed));
            }
            SendAuth.Req authReq = new SendAuth.Req();
            authReq.transaction = String.valueOf(System.currentTimeMillis());
            authReq.scope = "snsapi_userinfo";
            authReq.state = "cosmicvideo_wechat_login";
            // Registering after sendReq could let a fast response reach the dispatcher before any
            // listener is keyed to its transaction.
            WeChatAuthDispatcher.registerListener(authReq.transaction, callback);
            api.sendReq(authReq);
            activity.transactionId = authReq.transaction;
        } catch (Exception e) {
            if (!activity.suppressToast) {
                if (e instanceof IOException) {
                    Toasts.info(activity.getString(R.string.error_prompt, e.getMessage()));
                } else {
                    Toasts.info(activity.getString(R.string.error_prompt, activity.getString(R.string.login_failed_prompt)));
                }
            }
            // Result 0 (RESULT_CANCELED) with the thrown exception attached, so the caller learns
            // the cause even when the toast is suppressed.
            activity.setResult(0, new Intent().putExtra("exception", e));
            activity.finish();
        }
    }

    /**
     * Follows WeChatAuthCallback.onResult. Code 0 logs in with the auth code and finishes with -1
     * (RESULT_OK), and -2 or -4 finish as cancelled. Other codes pass the SDK's error message to
     * onLoginFailed.
     */
    private void onAuthResponse(LoginResult result) {
        activity.loggingIn = false;

        if (result.data instanceof SendAuth.Resp) {
            if (result.mErrorCode == 0) {
                SendAuth.Resp resp = (SendAuth.Resp) result.data;
                // The code is handed to loginHelper before finish, while the activity is still
                // running.
                activity.loginHelper.loginWithCode(resp.code);
                activity.setResult(-1);
                activity.finish();
            } else if (result.mErrorCode == -2 || result.mErrorCode == -4) {
                if (!activity.suppressToast) {
                    Toasts.infoRes(R.string.login_cancelled);
                }
                activity.setResult(0, new Intent().putExtra("exception", new SSOCancelException()));
                activity.finish();
            } else {
                activity.onLoginFailed(result.mErrorMessage);
            }
        } else {
            // Reached when data is not a SendAuth.Resp, for example null, so no error message is
            // available.
            activity.onLoginFailed("");
        }
    }
}
