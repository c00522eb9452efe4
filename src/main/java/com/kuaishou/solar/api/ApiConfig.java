/*
 * Holds the client's network settings: fixed constants for the user agent, domain tags, host keys
 * and host addresses, and mutable static fields for the hosts in current use. The report URL
 * functions build their URL from reportHost each time they are invoked, so reassigning reportHost
 * changes every later report URL.
 */
package com.kuaishou.solar.api;

import kotlin.jvm.functions.Function0;

public final class ApiConfig {

    // User Agent.
    public static final String USER_AGENT = "solar-android";

    public static final String NO_MORE = "no_more";

    // Domain tags.
    public static final String API_DOMAIN = "solar.api";

    public static final String VISITOR_API_DOMAIN = "solar.api.visitor";

    public static final String COUNTRY_CODE_CN = "+86";

    public static final int APP_VERSION_CODE = 314;

    public static final String API_HOST_KEY = "KEY_API_HOST";
    public static final String ID_API_HOST_KEY = "KEY_ID_API_HOST";
    public static final String PUSH_API_HOST_KEY = "KEY_PUSH_API_HOST";
    public static final String COMMENT_API_HOST_KEY = "KEY_COMMENT_API_HOST";

    public static final String ULOG_HOST = "ulog-sdk.media.example";

    public static final String LOG_HOST = "log.app-two.example";

    // API host.
    public static final String API_HOST_URL = "http://api.app-one.example";

    public static final String ZT_HOST = "https://zt.media.example";

    public static final String ZT_HOST_TEST = "http://zt.test.media.example";

    public static final String ID_HOST_TEST = "http://app.id.test.media.example";

    public static final String ID_HOST = "https://id.corp.example";

    public static final String WEB_HOST = "http://m.app-two.example";

    public static final String PUSH_HOST = "https://push.app-two.example";

    public static final String NODE_HOST_TEST = "http://node-dev1.test.media.example";

    public static final String PUSH_HOST_TEST = "http://push.test.media.example";


    public static final String FEEDBACK_URL_TEST = "http://feedback-preview.test.media.example/feedback/index.html#/?appType=ringtone";

    public static final String FEEDBACK_URL = "https://feedback.m.corp.example/feedback/index.html#/?appType=solar";

    /**
     * Starts equal to API_HOST_URL; as a non-final static it can be reassigned at runtime, and
     * readers see whatever value was last set.
     */
    public static String apiBaseUrl = "http://api.app-one.example";

    /**
     * Like apiBaseUrl, this field and pushHost, ulogHost, webHost and feedbackUrl start with the
     * same values as ID_HOST, PUSH_HOST, ULOG_HOST, WEB_HOST and FEEDBACK_URL, so updating a
     * constant does not update its field.
     */
    public static String idBaseUrl = "https://id.corp.example";

    /** The id and push hosts that ApiManager uses when apiBaseUrl is not the production one. */
    public static String idTestBaseUrl = "http://id.test.example";

    public static String pushTestHost = "http://push.test.example";

    public static String pushHost = "https://push.app-two.example";

    public static String ulogHost = "ulog-sdk.media.example";

    public static String webHost = "http://m.app-two.example";

    public static String feedbackUrl = "https://feedback.m.corp.example/feedback/index.html#/?appType=solar";

    public static String activityPageUrlA = "https://ppg.promo.example/block/activity/page/DPflcVly";

    public static String activityPageUrlB = "https://ppg.promo.example/block/activity/page/hrCLbwzm";

    public static String devReportHost = "http://report-dev1.test.media.example";

    public static String prodReportHost = "https://report.m.zt.corp.example";

    /**
     * Assigning prodReportHost here switches all three report URLs below to that host.
     */
    public static String reportHost = devReportHost;


    /**
     * Each invoke joins the current reportHost with a path ending in reportedObject=, so the
     * caller must append the reported id; for example, after reportHost = prodReportHost,
     * userReportUrl.invoke() starts with prodReportHost.
     */
    public static final Function0<String> userReportUrl = () -> reportHost + "/report/solar/user?reportedObject=";
    public static final Function0<String> videoReportUrl = () -> reportHost + "/report/solar/video?reportedObject=";
    public static final Function0<String> commentReportUrl = () -> reportHost + "/report/solar/comment?reportedObject=";

}
