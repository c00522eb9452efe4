package com.kwai.middleware.login.api;

/**
 * Holds the app's login configuration; a login before {@link #init} fails.
 */
public final class LoginManager {
  private volatile LoginConfig mConfig;

  private LoginManager() {
  }

  private static final class Holder {
    static final LoginManager INSTANCE = new LoginManager();
  }

  public static LoginManager getInstance() {
    return Holder.INSTANCE;
  }

  public void init(LoginConfig config) {
    mConfig = config;
  }

  /** @throws IllegalStateException before {@link #init}. */
  public LoginService getLoginService() {
    LoginConfig config = mConfig;
    if (config == null) {
      throw new IllegalStateException("LoginManager.init() has not been called");
    }
    return config.getLoginService();
  }
}
