package com.kwai.middleware.authcore.common;

/**
 * 用户取消异常。
 *
 **/
public final class UserCanceledException extends Exception {
}
