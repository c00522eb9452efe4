package com.kwai.middleware.login.model;

import java.io.Serializable;

/**
 * The result of a third-party sign-in as the login backend returns it.
 */
public class LoginInfo implements Serializable {
  private static final long serialVersionUID = -2911381693874416437L;
}
