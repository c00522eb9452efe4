/*
 * Mutable result holder; WeChatSSOActivity reads only mErrorCode, mErrorMessage and response.
 */
package com.kuaishou.solar.login.callback;

public final class LoginResult {
  public boolean success;
  public int mErrorCode;
  public String mErrorMessage;
  public boolean cancelled;
  public Object response;
}
