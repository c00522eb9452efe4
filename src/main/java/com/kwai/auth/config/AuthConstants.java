/*
 * Holds the fixed values the auth code shares: result and request codes, error codes, extra key
 * strings, the target package name, and the parts of an authorize URL. buildAuthorizeUrl joins the
 * default host, the authorize path and five query parameters. The last parameter comes from
 * getRedirectUri, so the redirect scheme always follows the calling app's package name.
 */
package com.kwai.auth.config;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AuthConstants {

  /**
   * 成功
   */
  public static final int SUCCESS = 1;

  /**
   * 取消
   */
  public static final int CANCEL = -1;

  public static final String EMPTY_STRING = "";

  public static final String EXTRA_URL = "extra_url";
  public static final String EXTRA_TITLE = "extra_title";
  public static final String EXTRA_REQUEST_CODE = "extra_request_code";
  public static final String EXTRA_NEED_SHOW_TITLE = "extra_need_show_title";
  public static final String EXTRA_LOAD_URL_METHOD = "extra_load_url_method";
  public static final String EXTRA_POST_PARAM = "extra_post_param";

  /** 拉起请求Result Code **/
  public static final int RESULT_NONE = 0;
  public static final int RESULT_OK = 1;

  /** 拉起请求Code **/
  public static final int REQUEST_CODE_1000 = 1000;
  public static final int REQUEST_CODE_1001 = 1001;
  public static final int REQUEST_CODE_1002 = 1002;
  public static final int REQUEST_CODE_1003 = 1003;

  /** 异常码 **/
  public static final int ERROR_NONE = 0;
  public static final int ERROR_CODE_1000 = -1000;
  public static final int ERROR_CODE_1001 = -1001;
  public static final int ERROR_CODE_10002 = -10002;
  public static final int ERROR_CODE_1003 = -1003;
  public static final int ERROR_CODE_1004 = -1004;
  public static final int ERROR_CODE_1005 = -1005;
  public static final int ERROR_CODE_1006 = -1006;
  public static final int ERROR_CODE_1007 = -1007;
  public static final int ERROR_CODE_1009 = -1009;

  public static final String KWAI_PACKAGE_NAME = "com.smile.gifmaker";

  private static final String TEST_HOST = "http://open.test.gifshow.com";
  private static final String HOST = "https://open.kuaishou.com";

  /**
   * Returns HOST, the base that buildAuthorizeUrl puts before the path.
   */
  private static String getDefaultHost() {
    return HOST;
  }

  private static String buildAuthorizeUrl(String appId, String responseType, String state, String scope,
      Context context) {
    return getDefaultHost() + "/oauth2/authorize" + "?"
        + "app_id" + "=" + appId + "&"
        + "response_type" + "=" + responseType + "&"
        + "state" + "=" + state + "&"
        + "scope" + "=" + scope + "&"
        + "redirect_uri" + "=" + getRedirectUri(context);
  }

  public static String getRedirectUri(Context context) {
    return context.getPackageName() + "://login/result";
  }

  /**
   * Values for the response_type parameter. RUNTIME retention keeps the annotation visible to
   * reflection.
   */
  @Retention(RetentionPolicy.RUNTIME) public @interface ResponseType {

    String CODE = "code";
  }

  /**
   * Holds the values 1 and 2 as constants nested in the annotation.
   */
  @Retention(RetentionPolicy.RUNTIME) public @interface TargetType {
    int APP = 1;
    int H5 = 2;
  }
}
