/*
 * Handles the WeChat authorization response for a login task. It first clears the activity's
 * in-progress flag. On code 0 it hands the returned auth code to the login helper and finishes
 * with RESULT_OK (-1). On codes -2 or -4 it finishes as cancelled with an SSOCancelException
 * attached, and on any other outcome it reports failure through onLoginFailed.
 */
package com.kuaishou.solar.login.activity;

import android.content.Intent;

import com.kuaishou.solar.R;
import com.kuaishou.solar.login.listener.LoginResult;
import com.kuaishou.solar.login.listener.LoginResultListener;
import com.kuaishou.solar.login.tecent.SSOCancelException;
import com.kwai.app.toast.Toasts;
import com.tencent.mm.sdk.modelmsg.SendAuth;

final class WeChatAuthCallback implements LoginResultListener {
    private final WeChatLoginTask task;

    WeChatAuthCallback(WeChatLoginTask task) {
        this.task = task;
    }
    @Override
    public final void onResult(LoginResult result) {
        WeChatLoginTask task = this.task;
        // Cleared before any branch, so the activity stops counting as logging in whatever the
        // outcome.
        task.activity.loggingIn = false;

        // Data that is not a SendAuth.Resp, null included, skips the error-code checks and goes to
        // the generic failure path with an empty message.
        if (result.data instanceof SendAuth.Resp) {
            if (result.mErrorCode == 0) {
                SendAuth.Resp resp = (SendAuth.Resp) result.data;
                task.activity.loginHelper.loginWithCode(resp.code);
                task.activity.setResult(-1);
                task.activity.finish();
            } else if (result.mErrorCode == -2 || result.mErrorCode == -4) {
                if (!task.activity.suppressToast) {
                    Toasts.infoRes(R.string.login_cancelled);
                }
                // The SSOCancelException in the "exception" extra lets the caller tell a
                // cancellation from a failure; with suppressToast set, only the toast is skipped.
                task.activity.setResult(0, new Intent().putExtra("exception", new SSOCancelException()));
                task.activity.finish();
            } else {
                task.activity.onLoginFailed(result.mErrorMessage);
            }
        } else {
            task.activity.onLoginFailed("");
        }
    }
}
