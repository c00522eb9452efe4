/*
 * An unchecked exception for a failed SSO login; its four constructors pass a message, a cause,
 * both, or neither to RuntimeException.
 */
package com.kuaishou.solar.login.tecent;

public class SSOLoginFailedException extends RuntimeException {

  public SSOLoginFailedException() {}

  public SSOLoginFailedException(String message) {
    super(message);
  }

  public SSOLoginFailedException(String message, Throwable cause) {
    super(message, cause);
  }

  public SSOLoginFailedException(Throwable cause) {
    super(cause);
  }
}
