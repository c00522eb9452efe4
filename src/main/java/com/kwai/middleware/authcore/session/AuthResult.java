/*
 * Mutable holder for an auth outcome: error code, message and command, plus state, code and access
 * token, each filled in through its own setter.
 */
package com.kwai.middleware.authcore.session;

/**
 * Holds the info of an auth result.
 * <br>
 */

public final class AuthResult {

  protected int errorCode;
  protected String errorMsg;
  protected String command;
  protected String state;

  protected String code;
  protected String accessToken;

  /**
   * The error code, message and command getters are private, so other classes can read those three
   * values only through the protected fields, which are visible within this package; state, code
   * and access token have public getters.
   */
  private int getErrorCode() {
    return errorCode;
  }

  public final void setErrorCode(int code) {
    errorCode = code;
  }

  private String getErrorMsg() {
    return errorMsg;
  }

  public final void setErrorMsg(String msg) {
    errorMsg = msg;
  }

  private String getCommand() {
    return command;
  }

  public final void setCommand(String command) {
    this.command = command;
  }

  public final void setState(String state) {
    this.state = state;
  }

  public final void setCode(String code) {
    this.code = code;
  }

  public final void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public final String getCode() {
    return this.code;
  }

  public final String getState() {
    return this.state;
  }

  public final String getAccessToken() {
    return this.accessToken;
  }
}
