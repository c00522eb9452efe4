package com.kwai.middleware.authcore;

import android.text.TextUtils;

import com.kwai.middleware.authcore.common.AuthFailedException;
import com.kwai.middleware.authcore.session.AuthListener;
import com.kwai.middleware.authcore.session.AuthResult;
import com.kwai.middleware.login.api.LoginCallback;
import com.kwai.middleware.login.api.LoginManager;
import com.kwai.middleware.login.model.LoginInfo;

/**
 * Turns a platform's auth result into a login with the app's login backend, answering the
 * callback that AuthManager.login keeps under the request's state.
 */
public final class PlatformAuthListener implements AuthListener {
  private final AuthManager manager;
  private final AuthPlatform platform;

  public PlatformAuthListener(AuthManager manager, AuthPlatform platform) {
    this.manager = manager;
    this.platform = platform;
  }

  @Override
  public void onAuthResult(AuthResult result) {
    // A code is tried first, then a token. remove() both fetches and discards the callback
    // for this state, so a repeated result gets null.
    if (!TextUtils.isEmpty(result.getCode())) {
      LoginManager.getInstance().getLoginService().loginWithSms(String.format("%s_%s",
          manager.contextProvider.getServiceName(), platform.getId()),
          result.getCode(), manager.loginCallbacks.remove(result.getState()));
    } else if (!TextUtils.isEmpty(result.getAccessToken())) {
      LoginManager.getInstance().getLoginService().loginWithPassword(String.format("%s_%s",
          manager.contextProvider.getServiceName(), platform.getId()), result.getAccessToken(),
          manager.loginCallbacks.remove(result.getState()));
    }
  }

  @Override
  public void onError(String state, int errorCode, String errorMsg) {
    LoginCallback<LoginInfo> callback = manager.loginCallbacks.remove(state);
    if (callback != null) {
      callback.onFailed(new AuthFailedException(errorCode, errorMsg));
    }
  }
}
