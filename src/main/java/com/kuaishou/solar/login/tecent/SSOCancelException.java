package com.kuaishou.solar.login.tecent;

// user canceled the SSO process.
public class SSOCancelException extends RuntimeException {

}
