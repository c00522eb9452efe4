package com.kwai.middleware.login.api;

import android.support.annotation.Nullable;

/**
 * The outcome of a login: the signed-in info, a failure, or a cancel.
 */
public interface LoginCallback<T> {
  void onSuccess(@Nullable T result);

  void onFailed(@Nullable Throwable throwable);

  /** The user or the service gave the login up; nothing to report by default. */
  default void onCancel() {
  }
}
