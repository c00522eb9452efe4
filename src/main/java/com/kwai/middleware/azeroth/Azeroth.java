/*
 * Process-wide hub for the Azeroth SDKs, reached through get(). init() stores the dependencies,
 * restores the cached SDK config map from prefs and asks for a fresh fetch. It then feeds the host
 * manager from the "azeroth" config entry, now and on each change, queues the upgrade tasks,
 * watches process foreground and background, and handles an app version increase. Most getters
 * throw IllegalStateException until init() or setLogger() has run, and AzerothPrefs reads mContext
 * and the test-mode flag from here, so init() must come first.
 */
package com.kwai.middleware.azeroth;

import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.util.Log;

import com.kwai.middleware.azeroth.configs.AppInfo;
import com.kwai.middleware.azeroth.configs.ConfigDependencies;
import com.kwai.middleware.azeroth.configs.SdkConfigManager;
import com.kwai.middleware.azeroth.configs.SdkConfigStore;
import com.kwai.middleware.azeroth.logger.AzerothLogger;
import com.kwai.middleware.azeroth.network.ApiHostManager;
import com.kwai.middleware.azeroth.network.ApiRequester;
import com.kwai.middleware.azeroth.thread.ExecutorFactory;
import com.kwai.middleware.azeroth.upgrade.UpgradeAlertTask;
import com.kwai.middleware.azeroth.upgrade.UpgradeConfigTask;
import com.kwai.middleware.azeroth.upgrade.UpgradeManager;
import com.kwai.middleware.azeroth.upgrade.UpgradeManagerImpl;
import com.kwai.middleware.azeroth.utils.AppUtils;
import com.kwai.middleware.azeroth.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class Azeroth {
  public final static String TAG = "azeroth";
  /**
   * Also the key under which this SDK registers its version and reads its config entry; it equals
   * TAG by value.
   */
  public final static String SDK_NAME = "azeroth";
  private AppInfo commonParams;
  private ConfigDependencies initParams;
  public AzerothLogger logger;
  public Context mContext;

  public static Azeroth get() {
    return InstanceHolder.getInstance();
  }

  /**
   * Holder idiom: INSTANCE is built when this class first initializes, which the JVM does once, so
   * every get() returns the same object without locking.
   */
  public static final class InstanceHolder {
    private static final Azeroth INSTANCE = new Azeroth();

    private InstanceHolder() {};

    public static Azeroth getInstance() {
      return INSTANCE;
    }
  }

  public final Azeroth init(@NonNull final ConfigDependencies initParams) {
    this.initParams = initParams;
    // Drops the cached app info so getCommonParams() re-reads it from the new dependencies.
    commonParams = null;
    // Must be set, together with initParams, before the prefs read below, as
    // AzerothPrefs.getPrefs() uses mContext and the test-mode flag from those params.
    mContext = initParams.getAppInfo().getApplication().getApplicationContext();
    UpgradeManagerImpl.InstanceHolder.getInstance().registerSdk(SDK_NAME, "0.2.5");
    SdkConfigManager sdkConfigManager = SdkConfigManager.SingletonHolder.getInstance();
    String configJsonMap = AzerothPrefs.getInstance().getPrefs().getString("KEY_SDK_CONFIG_MAP", "");
    // Gson yields null for the empty default, so a first run starts from an empty map.
    Map<String, String > configMap = JsonUtils.GSON.fromJson(configJsonMap, JsonUtils.MAP_TYPE);
    sdkConfigManager.updateConfigMap(configMap == null? new HashMap<>(): configMap);
    sdkConfigManager.fetchConfigs();
    //注册Azeroth主线网络的域名动态下发服务
    final ApiHostManager apiHostManager = ApiHostManager.SingletonHolder.get();
    ApiHostManager.checkHostConfig();

    String defaultHostConfig = SdkConfigManager.SingletonHolder.getInstance().getConfigValue(SDK_NAME);
    // Applies the current host config once now; the listener below repeats it on each later change
    // of the same entry.
    apiHostManager.updateHostsFromConfig(defaultHostConfig);

    SdkConfigManager.SingletonHolder.getInstance()
        .addListener(SDK_NAME, apiHostManager::updateHostsFromConfig);

    //升级模块初始化
    UpgradeManagerImpl upgradeManager = UpgradeManagerImpl.InstanceHolder.getInstance();
    upgradeManager.mExecutor.execute(new UpgradeConfigTask(upgradeManager));

    upgradeManager.mExecutor.execute(new UpgradeAlertTask(upgradeManager));

    AzerothLifeCallbacks callback = new AzerothLifeCallbacks();
    ProcessLifecycleOwner.get().getLifecycle().addObserver(callback);

    handleVersionUpgrade();
    return this;
  }

  public Azeroth setLogger(@NonNull AzerothLogger logger) {
    this.logger = logger;
    return this;
  }

  @NonNull
  public final AzerothLogger getLogger() {
    if (logger == null) {
      throw new IllegalStateException(
          "Invoker setLogger() first!!\n如果引用了Kanas, 请先初始化Kanas模块，并确保kanas是2.6.7+版本。");
    }
    return logger;
  }

  private static UpgradeManager getUpgradeManager() {
    return UpgradeManagerImpl.InstanceHolder.getInstance();
  }

  public static SdkConfigStore getConfigManager() {
    return SdkConfigManager.SingletonHolder.getInstance();
  }

  @NonNull
  public final ConfigDependencies getInitParams() {
    if (initParams == null) {
      throw new IllegalStateException("InitParams cannot be null! Please invoke Azeroth.get().init() first!");
    }
    return initParams;
  }

  public final AppInfo getCommonParams() {
    // Cached after the first lookup; the second check throws if the dependencies hand back no app
    // info.
    if (commonParams == null) {
      commonParams = getInitParams().getAppInfo();
    }

    if (commonParams == null) {
      throw new IllegalStateException(
          "InitCommonParams cannot be null! Please return non null for method InitParams.getCommonParams()");
    }
    return commonParams;
  }

  private static ApiRequester getNetworkRequest(final String host) {
    return ApiRequester.newBuilder(host).build();
  }

  private static ApiRequester.Builder getNetworkBuilder(final String host) {
    return ApiRequester.newBuilder(host);
  }

  @NonNull
  public Context getContext() {
    return mContext;
  }

  public final boolean isLogEnabled() {
    return getCommonParams().isDebuggable();
  }

  public final boolean isTestMode() {
    return getCommonParams().isTestEnvironment();
  }

  /**
   * A failure that an SDK caught and dropped (a page's log call the JS bridge could not log): noted
   * in the system log, as the caller has nothing more to tell.
   */
  public final void reportError() {
    Log.w(TAG, "an SDK call failed");
  }

  /** Throws unless init() has run; returns this hub. */
  public final Azeroth ensureInitialized() {
    getInitParams();
    return this;
  }

  public final RuntimeState getConfig() {
    // Each call builds a fresh view whose methods read live state on every call rather than
    // caching it.
    return new RuntimeState();
  }

  /** What requests need to know about this process right now. */
  public final class RuntimeState {
    public boolean isNetworkAvailable() {
      ConnectivityManager cm =
          (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      // No ConnectivityManager or no active network both count as offline.
      NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
      return info != null && info.isConnected();
    }

    /** True while the SDK worker pool accepts work. */
    public boolean isWorkerAlive() {
      // Only reports whether shutdown was requested; tasks already queued may still be running.
      return !executor.isShutdown();
    }
  }

  /** Background work of the Azeroth SDKs. */
  public final ExecutorService executor = ExecutorFactory.newExecutor("azeroth-worker", 2);

  private void handleVersionUpgrade() {
    // The default is the current version code, so with no saved key the check below finds no
    // increase and nothing is written.
    int savedAppVersion = AzerothPrefs.getInstance().getPrefs().getInt("APP_VERSION", AppUtils.getVersionCode(Azeroth.get().mContext));
    // Example: saved 100, now 101, so the alert count resets to 0 and 101 is stored; a drop to 99
    // leaves the saved 100 in place.
    if (AppUtils.getVersionCode(mContext) > savedAppVersion) {
      //本地版本大于保存的版本
      UpgradeManagerImpl upgradeManager = UpgradeManagerImpl.InstanceHolder.getInstance();
      // 重置弹框次数
      AzerothPrefs.getInstance().setUpgradeAlertCount(0);
      //更新app的版本，覆盖掉原来的值
      AzerothPrefs.getInstance().getPrefs().edit().putInt("APP_VERSION", AppUtils.getVersionCode(Azeroth.get().mContext)).apply();
    }
  }
}
