/*
 * Singleton that keeps one auth handler per platform and starts platform logins, matching each
 * result back to the caller's LoginCallback by request state. Nothing is registered until
 * initialize stores the config and adds the Kwai handler, so a login before that reports an
 * unsupported platform. login looks up the handler, stores the callback and hands the request to
 * the handler's state checker. The static helpers send a code to loginWithSms and a token to
 * loginWithPassword.
 */
package com.kwai.middleware.authcore;

import android.support.annotation.Nullable;

import com.kwai.auth.handler.AuthHandlerFactory;
import com.kwai.middleware.authcore.common.AuthFailedException;
import com.kwai.middleware.authcore.session.AuthHandler;
import com.kwai.middleware.authcore.session.AuthStateChecker;
import com.kwai.middleware.login.api.LoginCallback;
import com.kwai.middleware.login.api.LoginManager;
import com.kwai.middleware.login.model.LoginInfo;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public final class AuthManager {
  /**
   * The holder class creates the instance lazily on the first getInstance call, and JVM class
   * initialization makes that creation happen once.
   */
  private static final class SingletonHolder {
    private static final AuthManager INSTANCE = new AuthManager();
  }

  /**
   * Read whenever a handler is registered; null until initialize sets it.
   */
  public AuthConfig contextProvider;
  public final Map<AuthPlatform, AuthHandler> platformHandlers
    = new EnumMap<>(AuthPlatform.class);
  /**
   * Pending callbacks keyed by AuthRequest.state; package-private so the AuthInitializer listener
   * can take them out as results arrive.
   */
  final Map<String, LoginCallback<LoginInfo>> loginCallbacks = new HashMap<>();

  public static AuthManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public final void initialize(AuthConfig provider) {
    this.contextProvider = provider;
    AuthPlatform platform = AuthPlatform.KWAI;
    AuthHandler manager = AuthHandlerFactory.createHandler();
    // getInstance() is this same object whenever the manager came from the singleton.
    getInstance().registerPlatform(platform, manager);
  }

  private void registerPlatform(
    AuthPlatform platform, AuthHandler manager) {
    if (manager != null) {
      manager.init(contextProvider.getApplicationContext());
      platformHandlers.put(platform, manager);
      manager.addListener(new PlatformAuthListener(this, platform));
    }
  }

  @Nullable
  private AuthStateChecker getPlatformSession(AuthPlatform platform) {
    // Null when the platform has no registered handler; otherwise whatever state checker the
    // handler returns, which may itself be null.
    return platformHandlers.containsKey(platform)
      ? platformHandlers.get(platform).getStateChecker() : null;
  }

  public final void login(AuthPlatform platform,
      AuthRequest request,
      LoginCallback<LoginInfo> callback) {
    // A missing handler or state checker fails with code -2001 and CODE_FAIL_UNSUPPORT_PLATFORM;
    // with a null callback this failure is silent.
    AuthHandler handler = platformHandlers.get(platform);
    if (handler == null || handler.getStateChecker() == null) {
      if (callback != null) {
        callback.onFailed(new AuthFailedException(-2001, "CODE_FAIL_UNSUPPORT_PLATFORM"));
      }
    } else {
      if (callback != null) {
        // Results are matched back by request.state. A second pending login with the same state
        // replaces the earlier callback. It is stored before the request starts, so a result
        // that arrives at once still finds it.
        loginCallbacks.put(request.state, callback);
      }
      handler.getStateChecker().addListener(request);
    }
  }

  /**
   * Token logins go through loginWithPassword and code logins through loginWithSms, the same split
   * the AuthInitializer listener uses.
   */
  private static void loginWithToken(@AuthPlatformIds.PlatformId String idPlatform,
                                     String accessToken,
                                     @Nullable LoginCallback<LoginInfo> callback) {
    LoginManager.getInstance().getLoginService().loginWithPassword(
      idPlatform, accessToken, callback);
  }

  private static void loginWithCode(@AuthPlatformIds.PlatformId String idPlatform,
                                    String authCode,
                                    @Nullable LoginCallback<LoginInfo> callback) {
    LoginManager.getInstance().getLoginService().loginWithSms(
      idPlatform, authCode, callback);
  }

  private static void bindWithCode(String authCode, String state,
                                   LoginCallback<LoginInfo> callback) {
    LoginManager.getInstance().getLoginService().loginWithSms(authCode, state, callback);
  }
  private static void bindWithToken(String authCode, String state,
                                   LoginCallback<LoginInfo> callback) {
    LoginManager.getInstance().getLoginService().loginWithPassword(authCode, state, callback);
  }

}
