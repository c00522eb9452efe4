/*
 * Mutable login outcome holding success and cancel flags, error details and an untyped payload.
 */
package com.kuaishou.solar.login.listener;

public final class LoginResult {
    public int mErrorCode;
    public String mErrorMessage;
    public boolean success;
    public boolean cancelled;
    public Object data;

}
