/*
 * Shared result-message strings; the fields are implicitly public static final String constants
 * and inline into callers.
 */
package com.kwai.chat.sdk.client;

/**
 * 常用的提示信息
 */
public interface ResultMessages {
    String REQUEST_FAILED_MESSAGE = "request failed";//请求失败
    String UPDATE_FAILED_MESSAGE = "update failed";//更新失败
    String WRONG_INPUT_VALUE_MESSAGE = "wrong input value";//输入值incorrect
    String REQUEST_FAILED_NO_VALUE_MESSAGE = "request failed, no value return";
    String NOT_LOGGED_IN_MESSAGE = "未登录状态";
}
