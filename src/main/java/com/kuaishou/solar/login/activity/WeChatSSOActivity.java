/*
 * Runs WeChat authorization for login. onCreate schedules an AuthTask 500 ms later, which on the
 * UI thread logs out the old session, checks that WeChat is installed, supports the API and
 * registers, then sends a SendAuth request and registers its onAuthResult with WeChatShare under
 * the request's millisecond-timestamp transaction id. onResp passes every WeChat response to
 * WeChatShare.onResponse and then finishes. onAuthResult saves the auth code and sets RESULT_OK,
 * or finishes with a cancel or error result; failures put their exception in the result intent
 * under "exception", and suppressToast silences the toasts.
 */
package com.kuaishou.solar.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kuaishou.solar.R;
import com.kuaishou.solar.login.LoginConfig;
import com.kuaishou.solar.login.callback.LoginListener;
import com.kuaishou.solar.login.callback.LoginResult;
import com.kuaishou.solar.login.tecent.SSOCancelException;
import com.kuaishou.solar.login.tecent.SSOLoginFailedException;
import com.kuaishou.solar.login.tecent.WeChatLoginSession;
import com.kuaishou.solar.share.WeChatShare;
import com.kwai.app.toast.Toasts;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velbeno.app.activity.BaseActivity;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class WeChatSSOActivity extends BaseActivity implements IWXAPIEventHandler {
  public static final String SUPPRESS_TOAST_EXTRA = "suppressToast";
  static final String TAG = "WechatSSO";

  WeChatLoginSession wechatSession;
  boolean loggingIn;
  String transactionId;
  boolean suppressToast;
  Timer authTimer;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    wechatSession = new WeChatLoginSession(this.getApplication());
    scheduleAuthTask();
    // Reading this after scheduling is still in time: the task fires 500 ms later and authorize
    // runs on the UI thread, which onCreate holds until it returns.
    suppressToast = getIntent().getBooleanExtra(SUPPRESS_TOAST_EXTRA, false);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onDestroy() {
    // Cancelling discards the AuthTask if it has not fired yet, for example when the activity
    // closes within 500 ms; a run already posted to the UI thread is not withdrawn.
    if (authTimer != null) {
      authTimer.cancel();
      authTimer = null;
    }
    super.onDestroy();
  }

  /**
   * 延迟 500ms 后发起微信授权
   */
  private void scheduleAuthTask() {
    // A Timer runs its task on its own background thread, which is why AuthTask.run only posts
    // work to the UI thread.
    final Timer timer = new Timer();
    authTimer = timer;
    timer.schedule(new AuthTask(this), 500);
  }

  private String startWeChatAuth(LoginListener listener) throws IOException {
    IWXAPI api =
        WXAPIFactory.createWXAPI(getApplicationContext(), LoginConfig.WECHAT_APP_ID, true);
    if (!api.isWXAppInstalled()) {
      throw new IOException(getString(R.string.wechat_not_installed_for_login));
    } else if (!api.isWXAppSupportAPI()) {
      throw new IOException(getString(R.string.wechat_version_not_support_for_login));
    } else if (!api.registerApp(LoginConfig.WECHAT_APP_ID)) {
      throw new IOException(getString(R.string.wechat_app_register_failed));
    } else {
      final SendAuth.Req req = new SendAuth.Req();
      // The stringified millisecond time serves both as the transaction id the reply is matched by
      // and as the return value.
      final String nonce = String.valueOf(System.currentTimeMillis());
      req.transaction = nonce;
      req.scope = "snsapi_userinfo";
      req.state = "cosmicvideo_wechat_login";
      WeChatShare.registerCallback(req.transaction, listener);
      api.sendReq(req);
      return nonce;
    }
  }

  private void finishWithSuccess() {
    setResult(RESULT_OK);
    finish();
  }

  private void onCanceled() {
    if (!suppressToast) {
      Toasts.infoRes(R.string.login_cancelled);
    }
    setResult(RESULT_CANCELED, new Intent().putExtra("exception", new SSOCancelException()));
    finish();
  }

  /**
   * Called with WeChat's error message or with an empty name for an unexpected response; an empty
   * name falls back to the generic login-failed text in the toast. The result is RESULT_CANCELED
   * with an SSOLoginFailedException, so callers distinguish it from a user cancel by exception
   * type.
   */
  final void finishWithError(String platformName) {
    if (!suppressToast) {
      if (!TextUtils.isEmpty(platformName)) {
        Toasts.errorText(getString(R.string.error_prompt, platformName));
      } else {
        Toasts.errorText(
            getString(R.string.error_prompt, getString(R.string.login_failed_prompt)));
      }
    }
    setResult(RESULT_CANCELED,
        new Intent().putExtra("exception", new SSOLoginFailedException(platformName)));
    finish();
  }

  private void finishWithUnknownError() {
    finishWithError("");
  }

  private void handleException(Exception exception) {
    if (!suppressToast) {
      if (exception instanceof IOException) {
        Toasts.errorText(getString(R.string.error_prompt, exception.getMessage()));
      } else {
        Toasts.errorText(
            getString(R.string.error_prompt, getString(R.string.login_failed_prompt)));
      }
    }

    setResult(RESULT_CANCELED, new Intent().putExtra("exception", exception));
    finish();
  }

  /**
   * Requests initiated from WeChat are ignored.
   */
  @Override
  public void onReq(BaseReq baseReq) {
  }

  @Override
  public void onResp(BaseResp baseResp) {
    // Any error from dispatching is swallowed so that the finish() in finally always runs and the
    // activity closes after every response.
    try {
      WeChatShare.onResponse(baseResp);
    } catch (Throwable throwable) {

    } finally {
      finish();
    }

  }

  /**
   * Runs on the Timer's background thread and holds the activity strongly; all activity work and
   * toasts happen in authorize, posted to the UI thread.
   */
  static final class AuthTask extends TimerTask {
    final WeChatSSOActivity owner;

    AuthTask(WeChatSSOActivity activity) {
      super();
      owner = activity;
    }

    @Override
    public final void run() {
      owner.runOnUiThread(this::authorize);
    }

    private void authorize() {
      try {
        owner.wechatSession.logout();
        owner.loggingIn = true;
        LoginListener loginListener = this::onAuthResult;
        IWXAPI api =
            WXAPIFactory.createWXAPI(owner.getApplicationContext(), LoginConfig.WECHAT_APP_ID,
                true);
        // Checks run in order: installed, API supported, registration accepted; each failure
        // throws an IOException with a localized message that the catch shows as the toast text.
        if (!api.isWXAppInstalled()) {
          throw new IOException(owner.getString(R.string.wechat_not_installed_for_login));
        } else if (!api.isWXAppSupportAPI()) {
          throw new IOException(owner.getString(R.string.wechat_version_not_support_for_login));
        } else if (!api.registerApp(LoginConfig.WECHAT_APP_ID)) {
          throw new IOException(owner.getString(R.string.wechat_app_register_failed));
        } else {
          final SendAuth.Req req = new SendAuth.Req();
          final String nonce = String.valueOf(System.currentTimeMillis());
          req.transaction = nonce;
          req.scope = "snsapi_userinfo";
          req.state = "cosmicvideo_wechat_login";
          // Registered before sendReq so the callback already exists under this transaction id
          // when the reply comes in.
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
          owner.transactionId = nonce;
        }
      } catch (Exception e) {
        if (!owner.suppressToast) {
          if (e instanceof IOException) {
            Toasts.errorText(owner.getString(R.string.error_prompt, e.getMessage()));
          } else {
            Toasts.errorText(
                owner.getString(R.string.error_prompt, owner.getString(R.string.login_failed_prompt)));
          }
        }
        owner.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", e));
        owner.finish();
      }
    }

    /**
     * Maps the WeChat error code: ERR_OK saves the returned auth code and reports RESULT_OK, while
     * user cancel or denied auth report RESULT_CANCELED with an SSOCancelException. Any other code
     * goes to finishWithError with WeChat's message, and a response that is not a SendAuth.Resp,
     * including null, counts as an unknown error.
     */
    private void onAuthResult(LoginResult authResult) {
      owner.loggingIn = false;
      if (authResult.response instanceof SendAuth.Resp) {
        if (authResult.mErrorCode == BaseResp.ErrCode.ERR_OK) {
          SendAuth.Resp response = (SendAuth.Resp) authResult.response;
          owner.wechatSession.saveAuthCode(response.code);
          owner.setResult(Activity.RESULT_OK);
          owner.finish();
        } else if (authResult.mErrorCode == BaseResp.ErrCode.ERR_USER_CANCEL
            || authResult.mErrorCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
          if (!owner.suppressToast) {
            Toasts.infoRes(R.string.login_cancelled);
          }
          owner.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", new SSOCancelException()));
          owner.finish();
        } else {
          owner.finishWithError(authResult.mErrorMessage);
        }
      } else {
        owner.finishWithError("");
      }

    }
  }
}
