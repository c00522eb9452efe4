/*
 * Receives either a finished response or a command's error code and message.
 */
package com.kwai.middleware.authcore.internal;

public interface AuthCallback {

  /**
   * 授权分发。
   *
   * @param response 响应对象
   */
  void onResult(AuthResponse response);

  void onError(String command, int errorCode, String errorMsg);
}
