package com.kwai.middleware.login.api;

import com.google.gson.GsonBuilder;

/**
 * The Gson setup for login replies.
 */
public final class LoginGsonFactory {
  private LoginGsonFactory() {
  }

  public static GsonBuilder createGson(LoginConfig config) {
    return new GsonBuilder().disableHtmlEscaping();
  }
}
