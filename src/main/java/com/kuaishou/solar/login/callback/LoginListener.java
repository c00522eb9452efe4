/*
 * Callback receiving one LoginResult; WeChatSSOActivity registers one per WeChat authorization
 * request.
 */
package com.kuaishou.solar.login.callback;

public interface LoginListener {
  void onResult(LoginResult loginResult);
}
