/*
 * Mutable holder for an authorization result: code, state and access token, plus error code,
 * message and command. Those three are set through public setters, but their getters are private,
 * so only this class reads them back.
 */
package com.kwai.middleware.authcore.internal;

/**
 * 授权信息响应对象。
 *
 **/
public final class AuthResponse {

  /**
   * Being protected in a final class, these fields are reachable only inside this package.
   */
  protected String code;

  protected String state;

  protected String accessToken;
  // region 内部字段

  protected int errorCode;

  protected String errorMsg;

  protected String command;
  // endregion

  public final void setErrorCode(final int errorCode) {
    this.errorCode = errorCode;
  }

  private int getErrorCode() {
    return errorCode;
  }

  public final void setErrorMsg(final String errorMsg) {
    this.errorMsg = errorMsg;
  }

  private String getErrorMsg() {
    return errorMsg;
  }

  public final void setCommand(final String command) {
    this.command = command;
  }

  private String getCommand() {
    return command;
  }

  public final void setState(final String state) {
    this.state = state;
  }

  public final void setCode(final String code) {
    this.code = code;
  }

  public final String getCode() {
    return code;
  }

  public final String getState() {
    return state;
  }

  public final String getAccessToken() {
    return accessToken;
  }

  public final void setAccessToken(final String accessToken) {
    this.accessToken = accessToken;
  }

}
