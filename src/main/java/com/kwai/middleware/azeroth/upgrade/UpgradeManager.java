package com.kwai.middleware.azeroth.upgrade;

import java.util.List;
import java.util.Map;

public interface UpgradeManager {
  /** Records that this app embeds {@code sdkName} at {@code version}. */
  void registerSdk(String sdkName, String version);

  /** Registered SDK names to versions. */
  Map<String, String> getRegisteredSdks();

  /** The upgrades found for the registered SDKs at the last check. */
  List<SdkUpgradeInfo> getUpgradeInfoList();
}
