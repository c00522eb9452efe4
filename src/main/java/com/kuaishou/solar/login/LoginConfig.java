/*
 * Constants for each third-party login: an app id or key, a platform name string, a solar channel
 * tag and, for WeChat and Kuaishou, a display label. LOGIN_ERROR_RESULT is the activity result
 * code QQSSOActivity sets on failure; its value differs from RESULT_OK (-1) and RESULT_CANCELED
 * (0).
 */
package com.kuaishou.solar.login;

public final class LoginConfig {

  /**
   * QQ
   */
  public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
  public static final String QQ_NAME = "QQ";
  /**
   * The QQ SDK version label kept beside the QQ app id and name.
   */
  public static final String QQ_SDK_VERSION = "qq2.0";
  public static final String SOLAR_QQ_CHANNEL = "solar_qq";

  /**
   * WECHAT
   */
  public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
  public static final String WECHAT_NAME = "weixin";
  public static final String SOLAR_WECHAT_CHANNEL = "solar_wechat";
  public static final String WEIXIN_DISPLAY_NAME = "微信";

  /**
   * KUAISHOU
   */
  public static final String KS_APP_KEY = "YOUR_KUAISHOU_APP_KEY";
  public static final String KUAISHOU_NAME = "kuaishou";
  public static final String SOLAR_KUAISHOU_CHANNEL = "solar_kuaishou";
  public static final String KUAISHOU_DISPLAY_NAME = "快手";


  /**
   * on login error
   */
  public final static int LOGIN_ERROR_RESULT = 0x5B0;

}
