/*
 * Supplies the Azeroth middleware with the app's identity and gateway setup. Its inner Info reads
 * the package manager, Build, the default locale and the account manager at each call, so the user
 * id and token follow sign-in changes. The network config rereads the hosts on every getHosts call
 * and attaches a Signer. The Signer adds the account token to each request's common params and
 * signs the request with a key taken from a system property or a string resource. Device id and
 * channel are fixed at construction.
 */
package com.kwai.log.biz;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chenzhongapp.android.solar.R;
import com.kuaishou.solar.account.AccountManager;
import com.kwai.middleware.azeroth.configs.AppInfo;
import com.kwai.middleware.azeroth.configs.ConfigDependencies;
import com.kwai.middleware.azeroth.configs.DeviceInfo;
import com.kwai.middleware.azeroth.device.RequestSigner;
import com.kwai.middleware.azeroth.network.CommonParamsProvider;
import com.kwai.middleware.azeroth.network.NetworkConfig;
import com.kwai.middleware.azeroth.network.NetworkParams;
import com.kwai.middleware.azeroth.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

/**
 * The app's answers to the Azeroth SDKs: who and what it is (device id, signed-in user, versions,
 * channel) and where the gateway is. The gateway hosts are a setting: the system property
 * {@value #HOSTS_PROPERTY} if set, else the string resource {@code middleware_api_hosts}
 * (comma separated).
 */
public final class AppAzerothConfig implements ConfigDependencies {
  /**
   * Read before the string resource, so setting this property at runtime overrides the built-in
   * hosts from the next getHosts call on.
   */
  public static final String HOSTS_PROPERTY = "middleware.api.hosts";
  /** The base64 key that signs gateway requests ("sig"); none, and requests go unsigned. */
  public static final String SECRET_PROPERTY = "middleware.api.secret";

  private final Application mApplication;
  private final String mDeviceId;
  private final String mChannel;
  private final AppInfo mAppInfo = new Info();

  public AppAzerothConfig(Application application, String deviceId, String channel) {
    mApplication = application;
    mDeviceId = deviceId;
    mChannel = channel;
  }

  /** The configured gateway hosts. */
  static List<String> hosts(Application application) {
    String value = System.getProperty(HOSTS_PROPERTY);
    if (TextUtils.isEmpty(value)) {
      value = application.getString(R.string.middleware_api_hosts);
    }
    List<String> hosts = new ArrayList<>();
    // Blank pieces are dropped and the rest trimmed: " a.com , ,b.com" gives [a.com, b.com]. An
    // empty setting gives an empty list.
    for (String host : value.split(",")) {
      if (!host.trim().isEmpty()) {
        hosts.add(host.trim());
      }
    }
    return hosts;
  }

  @Override
  public NetworkConfig getNetworkConfig() {
    return new NetworkConfig() {
      @Override
      public void initialize() {
      }

      @Override
      public List<String> getHosts() {
        return hosts(mApplication);
      }

      @Override
      public boolean isEnabled() {
        return true;
      }

      @Override
      public boolean isReleaseMode() {
        // Release mode is decided by the application's debuggable flag through Info.isDebuggable.
        return !mAppInfo.isDebuggable();
      }

      @Override
      public NetworkParams createNetworkParams() {
        NetworkParams params = new NetworkParams();
        // Each NetworkParams gets a new Signer, which shares this config's Info, so every request
        // reads the current token.
        params.paramsProviders.add(new Signer(mApplication, mAppInfo));
        return params;
      }
    };
  }

  @Override
  public AppInfo getAppInfo() {
    return mAppInfo;
  }

  @Override
  public long getRefreshIntervalMillis() {
    // One hour, that is 3,600,000 ms.
    return TimeUnit.HOURS.toMillis(1);
  }

  @Nullable
  @Override
  public DeviceInfo getDeviceInfo() {
    return null;
  }

  private final class Info implements AppInfo {
    @Nullable
    private PackageInfo packageInfo() {
      // Any lookup failure becomes null, which getAppVersion turns into "".
      try {
        return mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0);
      } catch (Exception e) {
        return null;
      }
    }

    @Override public String getDeviceId() { return mDeviceId; }
    /** The account's user id (the visitor's before a login), from the moment it is set. */
    @Override public String getUserId() {
      // Read on every call, so it changes as soon as the account manager's user id does; null is
      // sent as "".
      String userId = AccountManager.Companion.getInstance().getUserId();
      return userId == null ? "" : userId;
    }
    /** The signed-in account's service token (the app API's "solar.api_st"), "" when signed out. */
    @Override public String getSessionToken() { return AccountManager.Companion.getInstance().getSidSt(); }
    @Override public String getAppVersion() {
      PackageInfo info = packageInfo();
      return info == null || info.versionName == null ? "" : info.versionName;
    }
    /** major.minor of the app version: "1.2.3" gives "1.2". */
    @Override public String getVersion() {
      String v = getAppVersion();
      int first = v.indexOf('.');
      // Looks for a second dot only after the first. "2.0" has none, so it is returned whole, and
      // "" stays "".
      int second = first < 0 ? -1 : v.indexOf('.', first + 1);
      return second < 0 ? v : v.substring(0, second);
    }
    @Override public String getDeviceName() { return Build.MODEL; }
    @Override public String getOsName() { return "ANDROID"; }
    @Override public String getDeviceBrand() { return Build.BRAND; }
    @Override public String getPackageName() { return mApplication.getPackageName(); }
    @Override public String getProductName() { return mApplication.getPackageName(); }
    @Override public String getPlatform() { return "ANDROID_PHONE"; }
    @Override public double getLatitude() { return 0; }
    @Override public double getLongitude() { return 0; }
    @Override public String getDeviceModel() { return Build.MANUFACTURER + "(" + Build.MODEL + ")"; }
    @Override public String getOsVersion() { return "ANDROID_" + Build.VERSION.RELEASE; }
    /**
     * Lowercasing in Locale.US avoids locale-specific case rules; "en_US" becomes "en-us".
     */
    @Override public String getLanguage() { return Locale.getDefault().toString().toLowerCase(Locale.US).replace('_', '-'); }
    @Override public String getCountryIso() { return SystemUtils.getCountryIso(mApplication); }
    @Nullable @Override public Intent getLoginIntent() { return null; }
    /**
     * Signed in means the account has a non-empty token.
     */
    @Override public boolean isLogined() { return !TextUtils.isEmpty(getSessionToken()); }
    @Override public Application getApplication() { return mApplication; }
    @Override public boolean isDebuggable() {
      // Tests the FLAG_DEBUGGABLE bit of the installed application's flags.
      return (mApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
    @Override public String getChannel() { return mChannel == null ? "" : mChannel; }
    @Override public boolean isTestEnvironment() { return false; }
    @Nullable @Override public Intent getLaunchIntent() {
      return mApplication.getPackageManager().getLaunchIntentForPackage(mApplication.getPackageName());
    }
  }

  /**
   * Gives each gateway request the signed-in account's token, under the key the app API and the
   * comment SDK send it ("solar.api_st"), and signs the request with the configured key
   * (RequestSigner).
   */
  static final class Signer implements CommonParamsProvider {
    private final Application mApplication;
    private final AppInfo mAppInfo;

    Signer(Application application, AppInfo appInfo) {
      mApplication = application;
      mAppInfo = appInfo;
    }

    @Override
    public Map<String, String> getCommonParams() {
      Map<String, String> params = new HashMap<>();
      // The token is added only when non-empty, so signed-out requests get an empty map.
      if (!TextUtils.isEmpty(mAppInfo.getSessionToken())) {
        params.put("solar.api_st", mAppInfo.getSessionToken());
      }
      return params;
    }

    @Nullable
    @Override
    public String sign(Request request, Map<String, String> query, Map<String, String> body) {
      // The key is looked up on every request: the property first, then the string resource.
      String secret = System.getProperty(SECRET_PROPERTY);
      if (TextUtils.isEmpty(secret)) {
        secret = mApplication.getString(R.string.middleware_api_secret);
      }
      // Signs with the HTTP method, the URL path in its encoded form as sent, and both parameter
      // maps.
      return RequestSigner.sign(request.method(), request.url().encodedPath(), query, body, secret);
    }

    @Override
    public Map<String, String> getHeaders() {
      // A new empty map on each call; like getSignedParams and putParams, this adds nothing to the
      // request.
      return new HashMap<>();
    }

    @Override
    public Map<String, String> getSignedParams() {
      return new HashMap<>();
    }

    @Override
    public void putParams(Map<String, String> params) {
    }
  }
}
