/*
 * Parses the "azeroth" config value and reads config.upgrades as a list of SdkUpgradeInfo. It
 * keeps the entries whose registered version compares as lower, then hands the result to the
 * manager, even when the result is empty.
 */
package com.kwai.middleware.azeroth.upgrade;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.middleware.azeroth.configs.SdkConfigManager;
import com.kwai.middleware.azeroth.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "upgrades" list of the "azeroth" remote config and keeps those entries that name a
 * registered SDK at a newer version than the registered one.
 */
public final class UpgradeConfigTask implements Runnable {
  private final UpgradeManagerImpl mManager;

  public UpgradeConfigTask(UpgradeManagerImpl manager) {
    mManager = manager;
  }

  @Override
  public void run() {
    List<SdkUpgradeInfo> found = new ArrayList<>();
    String config = SdkConfigManager.SingletonHolder.getInstance().getConfigValue("azeroth");
    try {
      JsonElement root = new JsonParser().parse(config);
      if (root.isJsonObject()) {
        JsonObject object = root.getAsJsonObject();
        // A "config" member that is not an object throws a ClassCastException, which the catch
        // below treats as no upgrades.
        JsonElement upgrades = object.has("config")
            ? object.getAsJsonObject("config").get("upgrades") : null;
        if (upgrades != null && upgrades.isJsonArray()) {
          List<SdkUpgradeInfo> all = JsonUtils.GSON.fromJson(upgrades, JsonUtils.UPGRADE_INFO_LIST_TYPE);
          for (SdkUpgradeInfo info : all) {
            // Null entries, entries without a name and SDKs that were never registered are
            // skipped.
            String current = info == null || info.mSdkName == null
                ? null : mManager.getRegisteredSdks().get(info.mSdkName);
            if (current != null && info.mVersion != null
                && UpgradeManagerImpl.compareVersions(current, info.mVersion) < 0) {
              found.add(info);
            }
          }
        }
      }
    } catch (RuntimeException ignored) {
      // An unparsable config means no known upgrades.
    }
    // Runs on every path, so a failed parse clears any upgrades found earlier.
    mManager.setUpgradeInfoList(found);
  }
}
