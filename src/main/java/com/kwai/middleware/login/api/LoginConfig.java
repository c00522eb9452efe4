package com.kwai.middleware.login.api;

import com.google.gson.GsonBuilder;

/**
 * What the app gives the login middleware: its app id, its login backend and its Gson setup.
 */
public interface LoginConfig {
  String getAppId();

  LoginService getLoginService();

  GsonBuilder getGsonBuilder();
}
