/*
 * Adds the fields every comment request carries, reading account state from AppRuntime and the
 * product name and sid from CommentApiManager's config each time a method runs. Common params get
 * the device id, app version and a fixed platform value, plus service token and user id when
 * logged in. Headers and query params each get kpn after the inherited entries.
 */
package com.kwai.middleware.impretrofit;

import android.support.annotation.NonNull;

import com.velbeno.retrofit.AppRuntime;
import com.velbeno.retrofit.CommonParams;

import java.util.Map;

public final class CommonParamsProvider extends CommonParams {

  private static final String PRODUCT_NAME = "ANDROID_PHONE";

  private static final String USER_ID_KEY = "userId";
  private static final String PRODUCT_KEY = "kpf";
  private static final String KPN_KEY = "kpn";
  private static final String APP_VER_KEY = "appver";
  private static final String DID_KEY = "did";
  /**
   * The sid fills the placeholder; for example, a sid of abc gives the key abc_st.
   */
  private static final String SERVICE_TOKEN_KEY_FORMAT = "%s_st";

  @Override
  public final void appendCommonParams(@NonNull Map<String, String> params) {
    // Token and user id are added only for a logged-in account; logged-out requests carry just the
    // device, version and platform fields.
    if (isLogin()) {
      params.put(String.format(SERVICE_TOKEN_KEY_FORMAT, getSid()), getServiceToken());
      params.put(USER_ID_KEY, getUserId());
    }
    params.put(DID_KEY, getDid());
    params.put(APP_VER_KEY, getAppVer());
    params.put(PRODUCT_KEY, PRODUCT_NAME);
  }

  @Override
  public final void appendHeaders(@NonNull Map<String, String> headers) {
    // Inherited headers go in first, so if the superclass also sets kpn, the config's product name
    // overwrites it.
    super.appendHeaders(headers);
    headers.put(KPN_KEY, getProductName());
  }

  @Override
  public final void appendQueryParams(@NonNull Map<String, String> params) {
    // Same ordering as the headers: the config's product name wins over any inherited kpn.
    super.appendQueryParams(params);
    params.put(KPN_KEY, getProductName());
  }

  private static boolean isLogin() {
    return AppRuntime.getInstance().getAccountInfo().isLogined();
  }

  private static String getServiceToken() {
    return AppRuntime.getInstance().getAccountInfo().getServiceToken();
  }

  private static String getUserId() {
    return AppRuntime.getInstance().getAccountInfo().getUserID();
  }

  private static String getAppVer() {
    return AppRuntime.getInstance().getAccountInfo().getAppVersion();
  }

  private static String getDid() {
    return AppRuntime.getInstance().getAccountInfo().getDeviceID();
  }

  private static String getProductName() {
    return CommentApiManager.getConfig().getProductName();
  }

  private static String getSid() {
    return CommentApiManager.getConfig().getSid();
  }
}
