/*
 * Registers the Kwai auth handler with the AuthManager singleton and turns each auth result into a
 * login call. The handler is initialized with the configured Context and stored in the manager's
 * handler map, and a listener is attached to it. That listener shares the manager's pending
 * callbacks, keyed by request state, and removes each one as it uses it. AuthManager's
 * contextProvider must already be set, since it is read here without a check.
 */
package com.kwai.middleware.authcore;

import android.text.TextUtils;

import com.kwai.auth.handler.AuthHandlerFactory;
import com.kwai.middleware.authcore.common.AuthFailedException;
import com.kwai.middleware.authcore.session.AuthHandler;
import com.kwai.middleware.authcore.session.AuthListener;
import com.kwai.middleware.authcore.session.AuthResult;
import com.kwai.middleware.login.api.LoginCallback;
import com.kwai.middleware.login.api.LoginManager;
import com.kwai.middleware.login.model.LoginInfo;
import com.smile.gifshow.annotation.method.annotation.MethodName;

public final class AuthInitializer {
  public static final String INVOKER_ID = "INVOKER_ID_INIT";
  /**
   * is auto init for Kwai platform
   */
  @MethodName(value = INVOKER_ID)
  private static void initDefaultPlatform() {
    AuthPlatform platform = AuthPlatform.KWAI;
    AuthHandler manager = AuthHandlerFactory.createHandler();
    registerPlatform(platform, manager);
  }

  private static void registerPlatform(
      AuthPlatform platform, AuthHandler manager) {
    AuthManager auth = AuthManager.getInstance();
    // A null handler from the factory leaves the platform unregistered, so AuthManager.login later
    // reports it as unsupported.
    if (manager != null) {
      manager.init(auth.contextProvider.getApplicationContext());
      auth.platformHandlers.put(platform, manager);
      manager.addListener(new AuthListener() {

        @Override
        public void onAuthResult(AuthResult result) {
          // An auth code takes priority over an access token. The login platform id is the service
          // name and platform id joined by an underscore, so service "chat" with KWAI gives
          // "chat_kuaishou".
          if (!TextUtils.isEmpty(result.getCode())) {
            LoginManager.getInstance().getLoginService().loginWithSms(String.format("%s_%s",
              auth.contextProvider.getServiceName(), platform.getId()),
              result.getCode(), auth.loginCallbacks.remove(result.getState()));

          } else if (!TextUtils.isEmpty(result.getAccessToken())) {
            // Reached only without a code; when the token is empty too, no login runs and the
            // stored callback stays in the map.
            LoginManager.getInstance().getLoginService().loginWithPassword(String.format("%s_%s",
              auth.contextProvider.getServiceName(), platform.getId()), result.getAccessToken(),
              auth.loginCallbacks.remove(result.getState()));

          }
        }

        @Override
        public void onError(String state, int errorCode, String errorMsg) {
          // Removing the callback means an error fires it at most once, and a later result for the
          // same state finds nothing.
          LoginCallback<LoginInfo> callback = auth.loginCallbacks.remove(state);
          if (callback != null) {
            callback.onFailed(new AuthFailedException(errorCode, errorMsg));
          }
        }
      });
    }
  }
}
