package com.kwai.imsdk;

/**
 * The account the app hands back when the SDK has to log in again (RetryListener): user id,
 * service token and its security.
 */
public class AuthInfo {
    public String mUserId;
    public String mToken;
    public String mSecurity;
}
