package com.kwai.middleware.azeroth.utils;

/**
 * Result of a NetworkClient request: the parsed data or the failure.
 */
public interface RequestCallback {
  void onSuccess(Object data);

  void onFailure(Throwable throwable);
}
