/*
 * Runs one-time SDK setup and tracks app visibility for hosted web pages. init stores the config
 * and hands it to YodaBridge, registers a Wi-Fi state receiver and installs activity lifecycle
 * callbacks. It then configures the AndroidNetworking client and reports a successful SDK load.
 * The callbacks share activityCount, isForeground and hasResumed: started and stopped activities
 * move the count, and activities that provide a web view get "resume" and "pause" events whose
 * type depends on those flags.
 */
package com.kwai.yoda;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.internal.ANImageLoader;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.internal.InternalNetworking;
import com.androidnetworking.utils.Utils;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.kwai.yoda.event.EventManager;
import com.kwai.yoda.hybrid.HybridManager;
import com.kwai.yoda.hybrid.NetworkConnectChangedReceiver;
import com.kwai.yoda.manager.ManagerProvider;
import com.kwai.yoda.logger.EventReporter;
import com.kwai.yoda.logger.ResultType;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个Manager管理H5SDK的全局单例配置，如：SDK初始化
 */
public final class YodaManager {

  /**
   * Activities started and not yet stopped: incremented in onActivityStarted, decremented in
   * onActivityStopped.
   */
  int activityCount = 0;

  /**
   * True when the latest started activity found the count at zero. The next start from a non-zero
   * count sets it false again.
   */
  private boolean isForeground = false;

  /**
   * Set by the first resume after the count leaves zero and cleared when it returns to zero, so
   * only that first resume is reported as appResume.
   */
  boolean hasResumed = false;

  NetworkConnectChangedReceiver networkReceiver;
  private YodaInitConfig yodaInitConfig;

  private static void prepareHybrid() {
    if (YodaBridge.get().getConfig() != null && YodaBridge.get().getConfig()
            .isHybridRequestEnable()) {
      HybridManager.getInstance().checkBizUpdate();
      HybridManager.getInstance().checkPackageUpdate();
    }
  }

  private static String getResumeEventData() {
    return buildPageResumeData();
  }

  private static int incrementActivityCount(YodaManager manager) {
    return manager.activityCount++;
  }

  private static boolean isPageResumed(YodaManager manager) {
    return manager.hasResumed;
  }

  private static int decrementActivityCount(YodaManager manager) {
    return manager.activityCount--;
  }

  private static NetworkConnectChangedReceiver clearNetworkReceiver(YodaManager manager) {
    return manager.networkReceiver = null;
  }


  private static final class SingletonHolder {
    static final YodaManager instance = new YodaManager();
  }

  /**
   * 这里提供了一个返回当前对象实例的方法，这里可以延迟加载单例对象来节省不必要的内存开销
   *
   * @return YodaManager instance {@link YodaManager}
   */
  public static YodaManager getInstance() {
    return SingletonHolder.instance;
  }

  public final YodaInitConfig getInitConfig() {
    return yodaInitConfig;
  }

  /**
   * 这里会引用配置信息，然后进行相应的初始化工作
   *
   * @param config InitConfig 实例
   * @see YodaManager
   */
  public final void init(@NonNull final Application application, @NonNull YodaInitConfig config) {
    yodaInitConfig = config;
    YodaBridge.get().init(config);
    // Registers the receiver for the first time. onActivityStarted calls this again, but that call
    // only registers something after onActivityDestroyed has unregistered and cleared the
    // receiver.
    registerNetworkReceiver(application);
    application.registerActivityLifecycleCallbacks(
            new Application.ActivityLifecycleCallbacks() {
              @Override
              public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

              }

              @Override
              public void onActivityStarted(Activity activity) {
                registerNetworkReceiver(application);
                // Trace: with no started activities, A starts, so isForeground is true, the
                // warm-up runs and the count becomes 1; B then starts, so isForeground is false
                // and the count becomes 2.
                YodaManager.this.isForeground = YodaManager.this.activityCount == 0;
                if (YodaManager.this.isForeground) {
                  warmUpHybrid();
                }
                YodaManager.this.activityCount++;
              }

              @Override
              public void onActivityResumed(Activity activity) {
                if (activity instanceof ManagerProvider && ((ManagerProvider) activity).getWebView() != null) {
                  EventManager.getInstance()
                          .sendEvent(((ManagerProvider) activity).getWebView(), "resume", YodaManager.this.isForeground && !YodaManager.this.hasResumed ? "{\'type\': \'appResume\'}" : buildPageResumeData());
                }
                YodaManager.this.hasResumed = true;
              }

              @Override
              public void onActivityPaused(Activity activity) {

              }

              @Override
              public void onActivityStopped(Activity activity) {
                YodaManager.this.activityCount--;
                // When the last started activity stops, both flags reset, so the pause event below
                // carries pagePause. While isForeground is still true (the count is non-zero and
                // the latest start came from zero), it carries appPause.
                if (YodaManager.this.activityCount == 0) {
                  YodaManager.this.isForeground = false;
                  YodaManager.this.hasResumed = false;
                }
                if (activity instanceof ManagerProvider && ((ManagerProvider) activity).getWebView() != null) {
                  EventManager.getInstance()
                          .sendEvent(((ManagerProvider) activity).getWebView(), "pause", YodaManager.this.isForeground ? "{\'type\': \'appPause\'}" : "{\'type\': \'pagePause\'}");
                }
              }

              @Override
              public void onActivitySaveInstanceState(Activity activity,
                                                      Bundle outState) {

              }

              @Override
              public void onActivityDestroyed(Activity activity) {
                // Unregisters only when no activity is started and a receiver is held. Clearing
                // the field lets the next onActivityStarted register a new receiver.
                if (YodaManager.this.activityCount == 0 && YodaManager.this.networkReceiver != null) {
                  application.unregisterReceiver(YodaManager.this.networkReceiver);
                  YodaManager.this.networkReceiver = null;
                }
              }
            });

    // Both branches set the internal networking client and then initialize the request queue and
    // image loader; only where the client comes from differs.
    if (config.getDownloadHttpClient() != null) {
      Context context = application.getApplicationContext();
      OkHttpClient okHttpClient = config.getDownloadHttpClient();
      // 下载用的client没有缓存时补上一个缓存目录
      InternalNetworking.setClient((okHttpClient == null || okHttpClient.cache() != null) ? okHttpClient : okHttpClient.newBuilder()
              .cache(Utils.getCache(context.getApplicationContext(), "cache_an")).build());
      ANRequestQueue.initialize();
      ANImageLoader.initialize();
    } else {
      InternalNetworking.setClientWithCache(application.getApplicationContext().getApplicationContext());
      ANRequestQueue.initialize();
      ANImageLoader.initialize();
    }
    AndroidNetworking.enableLogging(HttpLoggingInterceptor.Level.BASIC);
    AndroidNetworking.enableLogging(HttpLoggingInterceptor.Level.HEADERS);
    EventReporter.reportSdkLoad(ResultType.SUCCESS, null);
  }

  private void registerNetworkReceiver(Application application) {
    // Creates at most one receiver at a time, listening for Wi-Fi network-state and Wi-Fi
    // enabled-state broadcasts.
    if (networkReceiver == null) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
      filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
      networkReceiver = new NetworkConnectChangedReceiver();
      if (application != null) {
        application.registerReceiver(networkReceiver, filter);
      }
    }
  }

  /**
   * Runs both update checks only when the bridge has a config with hybrid requests enabled. It is
   * called when an activity starts from a zero count.
   */
  private static void warmUpHybrid() {
    if (YodaBridge.get().getConfig() != null && YodaBridge.get().getConfig()
            .isHybridRequestEnable()) {
      HybridManager.getInstance().checkBizUpdate();
      HybridManager.getInstance().checkPackageUpdate();
    }
  }

  /**
   * Sets type to pageResume on the event data stored under "resume" and returns that object as
   * JSON text. With no stored data, or if put throws, it returns the literal pageResume object.
   * Example: stored {"id":1} comes back with a type of pageResume added.
   */
  static String buildPageResumeData() {
    try {
      JSONObject config =
              EventManager.getInstance().getEventData("resume");
      if (config != null) {
        config.put("type", "pageResume");
        return config.toString();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "{\'type\': \'pageResume\'}";
  }
}
