/*
 * Checked exception holding an error code and message in public fields; getMessage() stays null.
 */
package com.kwai.middleware.authcore.common;

/**
 * 授权失败异常。
 *
 **/
public class AuthFailedException extends Exception {

  public final int mErrCode;

  public final String mErrMsg;

  public AuthFailedException(final int errCode, final String errMsg) {
    mErrCode = errCode;
    mErrMsg = errMsg;
  }
}
