/*
 * Keeps the API host list and the host in use, merging hosts from the "azeroth" SDK config with
 * those from the init network config. Config JSON goes through updateHostsFromConfig into
 * applyHostList, which replaces the list wholesale; a registered listener repeats this on config
 * changes. getHost lazily picks a host, preferring the persisted one, and switchHost rotates to
 * the next; both persist their choice through AzerothPrefs.
 */
package com.kwai.middleware.azeroth.network;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.AzerothPrefs;
import com.kwai.middleware.azeroth.configs.SdkConfigManager;
import com.kwai.middleware.azeroth.utils.JsonUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.middleware.azeroth.model.AzerothSdkConfigs;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApiHostManager {

  private List<String> mHostList = new CopyOnWriteArrayList<>();
  private Random random = new Random(System.currentTimeMillis());
  private String currentHost;

  public static final class SingletonHolder {
    private static final ApiHostManager INSTANCE = new ApiHostManager();

    private SingletonHolder() {
    }

    public static ApiHostManager get() {
      return SingletonHolder.INSTANCE;
    }
  }

  private static ApiHostManager getInstance() {
    return ApiHostManager.SingletonHolder.get();
  }

  /**
   * Checks init hosts and loads the current config before subscribing, so the list is filled
   * before change callbacks start arriving.
   */
  private void init() {
    checkHostConfig();
    updateHostsFromConfig(SdkConfigManager.SingletonHolder.getInstance()
            .getConfigValue("azeroth"));
    SdkConfigManager.SingletonHolder.getInstance().addListener("azeroth",
            this::updateHostsFromConfig);
  }

  /**
   * Throws IllegalArgumentException when the init network config has no hosts; applyHostList calls
   * it too, so every list update requires init hosts.
   */
  public static void checkHostConfig() {
    List<String> hostList = Azeroth.get()
            .getInitParams().getNetworkConfig().getHosts();
    if (hostList == null || hostList.isEmpty()) {
      throw new IllegalArgumentException(
              "InitApiRequesterParams getHosts() cannot be null or empty. "
                      + "Please set correct host list");
    }
  }

  public final void updateHostsFromConfig(String config) {
    AzerothSdkConfigs azerothSdkConfigs = JsonUtils.parser
            .fromJson(config, AzerothSdkConfigs.class);
    // A null parse result or a missing config object falls back to the init hosts alone.
    if (azerothSdkConfigs == null || azerothSdkConfigs.mConfig == null) {
      applyHostList(null);
    } else {
      applyHostList(azerothSdkConfigs.mConfig.mHostList);
    }
  }

  private void applyHostList(List<String> hostList) {
    checkHostConfig();
    List<String> remoteHosts = Azeroth.get()
            .getInitParams().getNetworkConfig().getHosts();
    // Example: config hosts [a, b] and init hosts [b, c] give [a, b, c]; init hosts are appended
    // into the parsed list in place, keeping config hosts first.
    if (hostList == null || hostList.isEmpty()) {
      hostList = remoteHosts;
    } else if (remoteHosts != null) {
      for (String host : remoteHosts) {
        if (!hostList.contains(host)) {
          hostList.add(host);
        }
      }
    }

    mHostList = new CopyOnWriteArrayList<>(hostList);
    // If the host in use was dropped from the new list, switchHost finds no index for it and picks
    // a random host.
    if (!StringUtils2
            .isEmpty(currentHost) && !mHostList.isEmpty() && !mHostList
            .contains(currentHost)) {
      switchHost();
    }
  }

  private void ensureHostsLoaded() {
    if (mHostList.isEmpty()) {
        updateHostsFromConfig(SdkConfigManager.SingletonHolder.getInstance()
              .getConfigValue("azeroth"));
    }
  }

  public final String getHost() {
    ensureHostsLoaded();
    if (StringUtils2.isEmpty(currentHost)) {
      String localHost = AzerothPrefs.getInstance().getPrefs()
              .getString("KEY_CURRENT_HOST", "");
      // By precedence this reads (valid persisted host) or (empty list); with an empty list the
      // persisted value, possibly empty, is kept, which also keeps random.nextInt away from a zero
      // bound.
      if (!StringUtils2.isEmpty(localHost) && mHostList
              .contains(localHost) || mHostList.isEmpty()) {
        currentHost = localHost;
      } else {
        currentHost = mHostList.get(random.nextInt(mHostList.size()));
        AzerothPrefs.getInstance().setCurrentHost(currentHost);
      }
    }
    return currentHost;
  }

  public final String switchHost() {
    ensureHostsLoaded();
    if (!mHostList.isEmpty()) {
      int idx = mHostList.indexOf(currentHost);
      if (idx < 0 || idx >= mHostList.size()) {
        currentHost = mHostList.get(random.nextInt(mHostList.size()));
      } else {
        // Round-robin: with three hosts and idx 2, (2 + 1) % 3 wraps back to index 0.
        currentHost = mHostList.get((idx + 1) % mHostList.size());
      }
    }
    AzerothPrefs.getInstance().setCurrentHost(currentHost);
    return currentHost;
  }

  private void onConfigChanged(String config) {
    updateHostsFromConfig(config);
  }

}
