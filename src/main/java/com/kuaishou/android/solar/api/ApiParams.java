/*
 * Supplies the headers, base parameters and signatures that the Retrofit client asks for on each
 * request. Device fields come from the static holders DeviceIds and AppConsts (through
 * DeviceInfo), so they show whatever those hold at call time. Account fields depend on login state
 * through addAccountParams, which LoginApiParams overrides. Request signing goes to SignUtils with
 * the logged-in user id as the secret. Token signing hashes the token joined to the salt.
 */
package com.kuaishou.android.solar.api;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.kuaishou.android.solar.SolarApplication;
import com.kuaishou.solar.account.AccountManager;
import com.kuaishou.solar.account.VisitorManager;
import com.kwai.log.biz.BizlogInitializer;
import com.kwai.net.retrofit.RetrofitConfig;
import com.velbeno.utility.NetworkUtils2;
import com.velbeno.utility.ThreadUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 接口参数
 *
 */
public class ApiParams implements RetrofitConfig.SignContext {
  private static final String TAG = "ApiParams";
  public static final String APP_ID = "100";

  /**
   * Gathers the same device, app and account fields that buildCookie writes into the cookie; here
   * "mod" is URL-encoded, unlike in getBaseParams.
   */
  private Map<String, String> buildParams() {
    HashMap<String, String> params = new HashMap<>();

    // device specific params
    params.put("did", DeviceIds.deviceId);
    params.put("gid", BizlogInitializer.deviceGid);
    params.put("imei", DeviceIds.imei);
    params.put("language", ThreadUtils.getLocaleTag());
    params.put("sys", DeviceInfo.getSystemName());
    params.put("c", DeviceInfo.getChannel());
    params.put("net", NetworkUtils2.getActiveNetworkTypeName(SolarApplication.getInstance()));
    params.put("mod", URLEncoder.encode(DeviceIds.MANUFACTURER));

    // app specific params.
    params.put("app", APP_ID);
    params.put("platform", "1");
    params.put("appver", DeviceInfo.getAppVersion());
    params.put("clientType", "1");

    addAccountParams(params);

    return params;
  }

  /**
   * 添加用户信息参数
   */
  protected void addAccountParams(HashMap<String, String> params) {
    AccountManager manager = AccountManager.Companion.getInstance();
    if (manager.hasLogin()) {
      params.put("solar.api_st", manager.getSidSt());
      params.put("userId", manager.getUserId());
    } else {
      params.put("solar.api.visitor_st", VisitorManager.INSTANCE.getVsidSt());
      params.put("userId", VisitorManager.INSTANCE.getUserId());
    }
  }

  /**
   * Joins the entries as "key=value;" pairs in HashMap iteration order, which is not fixed, for
   * example "did=abc;app=100;..." before the last ";" is dropped; values are not escaped except
   * "mod".
   */
  private String buildCookie() {
    StringBuilder builder = new StringBuilder();
    HashMap<String, String> params = new HashMap<>();

    // device specific params
    params.put("did", DeviceIds.deviceId);
    params.put("gid", BizlogInitializer.deviceGid);
    params.put("imei", DeviceIds.imei);
    params.put("language", ThreadUtils.getLocaleTag());
    params.put("sys", DeviceInfo.getSystemName());
    params.put("c", DeviceInfo.getChannel());
    params.put("net", NetworkUtils2.getActiveNetworkTypeName(SolarApplication.getInstance()));
    params.put("mod", URLEncoder.encode(DeviceIds.MANUFACTURER));

    // app specific params.
    params.put("app", APP_ID);
    params.put("platform", "1");
    params.put("appver", DeviceInfo.getAppVersion());
    params.put("clientType", "1");

    addAccountParams(params);
    for (Map.Entry<String, String> entry : params.entrySet()) {
      builder.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
    }
    // 拿掉最后面多余的";"
    builder.deleteCharAt(builder.length() - 1);

    return builder.toString();
  }

  @Override
  @NonNull
  public final Map<String, String> getHeaders() {
    // Add User-Agent header.
    Map<String, String> headers = new HashMap<>();
    headers.put("User-Agent", "solar-android");
    headers.put("Accept-Language", ThreadUtils.getLocaleTag());
    // Milliseconds since boot, so two requests built in the same millisecond carry the same id.
    headers.put("X-REQUESTID", String.valueOf(SystemClock.elapsedRealtime()));
    headers.put("Connection", "keep-alive");
    // The cookie is rebuilt on every call, so a login or logout shows up on the next request.
    headers.put("Cookie", buildCookie());

    return headers;
  }

  @NonNull
  @Override
  public final Map<String, String> getBaseParams() {
    Map<String, String> params = new HashMap<>();
    params.put("did", DeviceIds.deviceId);
    params.put("imei", DeviceIds.imei);
    params.put("language", ThreadUtils.getLocaleTag());
    params.put("sys", DeviceInfo.getSystemName());
    params.put("c", DeviceInfo.getChannel());
    params.put("net", NetworkUtils2.getActiveNetworkTypeName(SolarApplication.getInstance()));
    params.put("mod", DeviceIds.MANUFACTURER);
    params.put("app", APP_ID);
    params.put("platform", "1");
    params.put("appver", DeviceInfo.getAppVersion());
    params.put("clientType", "1");
    return params;
  }

  @NonNull
  @Override
  public final Map<String, String> getOsParams() {
    Map<String, String> params = new HashMap<>();
    params.put("os", "android");
    return params;
  }

  @Override
  public final String computeSignature(Request request, Map<String, String> queryParams, Map<String, String> formParams) {
    String userId = AccountManager.Companion.getInstance().getUserId();
    return SignUtils.computeSign(request.method(), request.url().encodedPath(), queryParams, formParams, userId);
  }

  @Override
  public final String computeTokenSignature(String token, String salt) {
    // Token and salt are joined with no separator, for example "ab" + "c" hashes the same as "a" +
    // "bc"; the result is 64 lowercase hex characters.
    return DigestUtils.sha256Hex(token + salt);
  }

  @Override
  public final Map<String, String> getExtraParams(Map<String, String> queryParams) {
    // Returns a new empty map on each call, so no extra parameters are added.
    return new HashMap<>();
  }
}
