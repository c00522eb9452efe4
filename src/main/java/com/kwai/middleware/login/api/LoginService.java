package com.kwai.middleware.login.api;

import android.support.annotation.Nullable;

import com.kwai.middleware.login.model.LoginInfo;

/**
 * The app's login backend for third-party sign-in: {@code snsType} is "<service>_<platform>".
 */
public interface LoginService {
  /** Signs in with the platform's access token. */
  void loginWithPassword(String snsType, String accessToken, @Nullable LoginCallback<LoginInfo> callback);

  /** Signs in with the platform's authorization code. */
  void loginWithSms(String snsType, String code, @Nullable LoginCallback<LoginInfo> callback);
}
