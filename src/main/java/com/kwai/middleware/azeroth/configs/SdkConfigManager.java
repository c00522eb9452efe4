/*
 * Holds SDK config as a map from key to JSON text; init loads it from preferences and then fetches
 * from the network on a single-thread executor. updateConfigMap swaps in a new map and calls every
 * listener registered for each key with that key's current value. getConfig parses a value through
 * ConfigParser. SingletonHolder holds the one instance.
 */
package com.kwai.middleware.azeroth.configs;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.AzerothPrefs;
import com.kwai.middleware.azeroth.utils.JsonUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.middleware.azeroth.network.NetworkClient;
import com.kwai.middleware.azeroth.network.NetworkParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class SdkConfigManager implements SdkConfigStore {
  private static final String TAG = "SdkConfigManager";
  private static final String CONFIG_PATH = "/rest/zt/appsupport/configs";

  /**
   * One thread, so queued fetches run one after another in submission order.
   */
  private Executor mExecutor = Executors.newSingleThreadExecutor();

  /**
   * Replaced as a whole by updateConfigMap rather than edited in place.
   */
  private Map<String, String> configMap = new ConcurrentHashMap<>();
  private Map<String, List<ConfigChangeListener>> listenersByKey = new ConcurrentHashMap<>();

  private SdkConfigManager() {
  }

  private static SdkConfigManager getInstance() {
    return SingletonHolder.getInstance();
  }

  @NonNull
  @Override
  public final String getConfigValue(String key) {
    // A missing key yields "" rather than null, as the NonNull contract requires.
    return StringUtils2.nullToEmpty(configMap.get(key));
  }

  @Override
  public final void addListener(String key, ConfigChangeListener listener) {
    // Locking makes the check-then-put atomic, so two first-time adds for the same key cannot each
    // create a list and lose one listener.
    synchronized (listenersByKey) {
      List<ConfigChangeListener> configChangeListeners = listenersByKey.get(key);
      if (configChangeListeners == null) {
        // A copy-on-write list lets updateConfigMap iterate over it while other threads add
        // listeners.
        configChangeListeners = new CopyOnWriteArrayList<>();
        listenersByKey.put(key, configChangeListeners);
      }
      configChangeListeners.add(listener);
    }
  }

  private void init() {
    String jsonConfigMap =
      AzerothPrefs.getInstance().getPrefs().getString("KEY_SDK_CONFIG_MAP", "");
    Map<String, String> storedConfigMap =
      JsonUtils.gson.fromJson(jsonConfigMap,
                              JsonUtils.STRING_MAP_TYPE);
    // Gson returns null for "", so a first launch starts from an empty map.
    if (storedConfigMap == null) {
      storedConfigMap = new HashMap<>();
    }
    // Cached values are applied and announced first; the network result overrides them later
    // through SdkConfigCallback.
    updateConfigMap(storedConfigMap);
    fetchConfigs();
  }

  public final void fetchConfigs() {
    // Returns at once; the request is built and sent on the executor thread.
    mExecutor.execute(new ConfigFetchTask(this));
  }

  @WorkerThread
  private void requestConfigs() {
    Azeroth.InstanceHolder.getInstance();
    NetworkClient.Builder builder = NetworkClient.newBuilder("azeroth");
    ConfigDependencies initParams = Azeroth.InstanceHolder.getInstance().getInitParams();
    NetworkParams networkParams = initParams.getNetworkConfig().createNetworkParams();

    EmptyNetworkConfig networkConfig = new EmptyNetworkConfig();
    networkParams.paramsProviders.add(networkConfig);
    builder.setParams(networkParams)
      .build()
      .request(CONFIG_PATH, null, SdkConfigResponse.class, new SdkConfigCallback(this));
  }

  public final void updateConfigMap(Map<String, String> newConfigMap) {
    // The copy cannot be changed by the caller's map afterwards. ConcurrentHashMap rejects null
    // keys and values, so a map containing one throws NullPointerException here before any
    // listener runs.
    this.configMap = new ConcurrentHashMap<>(newConfigMap);
    for (Map.Entry<String, List<ConfigChangeListener>> listenersEntry : listenersByKey
      .entrySet()) {
      // Every listener hears about every update, even when its key's value is unchanged. A key
      // missing from the new map is reported as "".
      String configValue = getConfigValue(listenersEntry.getKey());
      if (listenersEntry.getValue() != null) {
        for (ConfigChangeListener listener : listenersEntry.getValue()) {
          listener.onConfigChanged(configValue);
        }
      }
    }
  }

  private void refreshIfStale(long updateTime) {
    long timeoutMillis =
      Azeroth.InstanceHolder.getInstance().getInitParams().getRefreshIntervalMillis();
    // Fetches once the passed value reaches the refresh interval. For example, with an interval of
    // 600000, a value of 600000 fetches and 599999 does not.
    if (updateTime >= timeoutMillis) {
      fetchConfigs();
    }
  }

  /**
   * Same request as requestConfigs, sent from whatever thread calls it.
   */
  private void requestConfigsAsync() {
    Azeroth.InstanceHolder.getInstance();
    NetworkClient.Builder builder = NetworkClient.newBuilder("azeroth");

    ConfigDependencies initParams = Azeroth.InstanceHolder.getInstance().getInitParams();
    NetworkParams networkParams = initParams.getNetworkConfig().createNetworkParams();

    networkParams.paramsProviders.add(new EmptyNetworkConfig());
    builder.setParams(networkParams)
      .build()
      .request(CONFIG_PATH, null, SdkConfigResponse.class,
         new SdkConfigCallback(this));
  }

  @Override
  public final Object getConfig(String key, Type type) {
    // Returns null, or throws when logging is on, if the stored text does not parse into the type.
    return ConfigParser.parseConfig(this, key, type);
  }

  public static final class SingletonHolder {
    /**
     * Created when SingletonHolder is first used; JVM class initialization makes that creation
     * happen once across threads.
     */
    private static final SdkConfigManager instance = new SdkConfigManager();

    private SingletonHolder() {
    }

    public final static SdkConfigManager getInstance() {
      return instance;
    }
  }
}
