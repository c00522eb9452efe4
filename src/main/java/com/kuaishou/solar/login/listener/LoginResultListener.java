/*
 * Callback that receives a LoginResult describing how a login attempt turned out.
 */
package com.kuaishou.solar.login.listener;

public interface LoginResultListener {
    void onResult(LoginResult loginResult);
}
