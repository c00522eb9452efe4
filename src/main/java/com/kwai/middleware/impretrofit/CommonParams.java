/*
 * Supplies the SDK's common request parameters by overriding the three RequestParams hooks that
 * fill the query, sign and common maps. Device, user, token and version values come from the
 * host's RetrofitManager config. Sid and product name come from CommentSdk.config. Every value is
 * read again on each call, so a change in login state shows up in the next request.
 */
package com.kwai.middleware.impretrofit;

import android.support.annotation.NonNull;

import com.velbeno.retrofit.RequestParams;
import com.velbeno.retrofit.RetrofitManager;

import java.util.Map;

/**
 * SDK网络公共参数
 */
public final class CommonParams extends RequestParams {

  private static final String DEVICE_ID_KEY = "did";
  private static final String USER_ID_KEY = "userId";
  /**
   * The token key is named after the sid: a sid of "abc" gives the key "abc_st".
   */
  private static final String SERVICE_TOKEN_KEY_FORMAT = "%s_st";
  private static final String APP_VERSION_KEY = "appver";
  private static final String PLATFORM_KEY = "kpf";
  private static final String PLATFORM_VALUE = "ANDROID_PHONE";
  private static final String PRODUCT_KEY = "kpn";

  @Override public final void addQueryParams(@NonNull Map<String, String> queryParams) {
    // Token and user id are added only while logged in. Device id, app version and platform are
    // added in every case.
    if (isLogin()) {
      queryParams.put(String.format(SERVICE_TOKEN_KEY_FORMAT, getSid()), getServiceToken());
      queryParams.put(USER_ID_KEY, getUserId());
    }
    queryParams.put(DEVICE_ID_KEY, getDid());
    queryParams.put(APP_VERSION_KEY, getAppVer());
    queryParams.put(PLATFORM_KEY, PLATFORM_VALUE);
  }

  @Override public final void addSignParams(@NonNull Map<String, String> signParams) {
    // kpn is put after the parent's entries, so it replaces any kpn the parent already set. The
    // same holds for the common map below.
    super.addSignParams(signParams);
    signParams.put(PRODUCT_KEY, getProductName());
  }

  @Override public final void addCommonParams(@NonNull Map<String, String> commonParams) {
    super.addCommonParams(commonParams);
    commonParams.put(PRODUCT_KEY, getProductName());
  }

  /**
   * Each getter reads the singleton's config at call time rather than caching it.
   */
  private static String getUserId() {
    return RetrofitManager.Holder.getInstance().mConfig.getUserID();
  }

  private static String getServiceToken() {
    return RetrofitManager.Holder.getInstance().mConfig.getServiceToken();
  }

  private static String getAppVer() {
    return RetrofitManager.Holder.getInstance().mConfig.getAppVersion();
  }

  private static boolean isLogin() {
    return RetrofitManager.Holder.getInstance().mConfig.isLogined();
  }

  private static String getDid() {
    return RetrofitManager.Holder.getInstance().mConfig.getDeviceID();
  }

  private static String getSid() {
    return CommentSdk.config.getSid();
  }

  private static String getProductName() {
    return CommentSdk.config.getProductName();
  }
}
