/*
 * Holds the login identifiers for WeChat, QQ and Kuaishou: an internal name, a source tag, and an
 * app id or key for each. WeChat and Kuaishou also have a display name and QQ has an SDK version
 * string, and one integer request code is shared.
 */
package com.kuaishou.solar.login;

public final class LoginConstants {
    public static final String WECHAT_NAME = "weixin";
    public static final String WECHAT_SOURCE = "solar_wechat";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_DISPLAY_NAME = "微信";

    public static final String QQ_NAME = "QQ";
    public static final String QQ_SOURCE = "solar_qq";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_SDK_VERSION = "qq2.0";

    public static final String KUAISHOU_NAME = "kuaishou";
    public static final String KUAISHOU_DISPLAY_NAME = "快手";
    public static final String KUAISHOU_SOURCE = "solar_kuaishou";
    public static final String KUAISHOU_APP_KEY = "YOUR_KUAISHOU_APP_ID";

    public static final int LOGIN_REQUEST_CODE = 1456;

}
