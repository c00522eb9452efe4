/*
 * Names the string keys that carry the page-logging switch, the current and previous page names,
 * an operator id and extra log parameters.
 */
package com.kwai.log.biz.constants;

public final class LogParamKey {
    public static final String AUTO_LOG_PAGE_ENABLE = "autoLogPageEnable";
    public static final String LOG_PAGE_NAME = "logPageName";
    public static final String PRE_LOG_PAGE_NAME = "preLogPageName";
    public static final String OPERATOR_ID = "operatorId";
    public static final String LOG_PARAM = "logParam";
}
