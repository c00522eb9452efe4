/*
 * A process-wide singleton that holds the registered SDK versions and the latest upgrade list. The
 * list is replaced whole by setUpgradeInfoList, which also saves the SDK map to AzerothPrefs;
 * compareVersions decides which listed versions count as newer.
 */
package com.kwai.middleware.azeroth.upgrade;

import com.kwai.middleware.azeroth.AzerothPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps the SDKs registered with Azeroth and the upgrade list found for them; the checks run on
 * {@link #mExecutor}.
 */
public final class UpgradeManagerImpl implements UpgradeManager {
  /**
   * A single thread runs the submitted tasks one at a time, in the order they were submitted.
   */
  public final Executor mExecutor = Executors.newSingleThreadExecutor();
  /**
   * The live map is returned by getRegisteredSdks, so readers see later registrations. A repeated
   * name overwrites its version.
   */
  private final Map<String, String> mSdks = new ConcurrentHashMap<>();
  /**
   * The list is swapped out whole rather than changed in place, and volatile makes the new list
   * visible to other threads.
   */
  private volatile List<SdkUpgradeInfo> mUpgradeInfoList = new ArrayList<>();

  private UpgradeManagerImpl() {
  }

  public static final class InstanceHolder {
    private static final UpgradeManagerImpl INSTANCE = new UpgradeManagerImpl();

    private InstanceHolder() {
    }

    public static UpgradeManagerImpl getInstance() {
      return INSTANCE;
    }
  }

  @Override
  public void registerSdk(String sdkName, String version) {
    mSdks.put(sdkName, version);
  }

  @Override
  public Map<String, String> getRegisteredSdks() {
    return mSdks;
  }

  @Override
  public List<SdkUpgradeInfo> getUpgradeInfoList() {
    return mUpgradeInfoList;
  }

  void setUpgradeInfoList(List<SdkUpgradeInfo> list) {
    mUpgradeInfoList = list;
    AzerothPrefs.getInstance().saveSdkInfoMap(mSdks);
  }

  /** Compares dotted versions numerically: "0.2.10" is newer than "0.2.5". */
  static int compareVersions(String a, String b) {
    // Parts that one side lacks count as 0, so "1.2" equals "1.2.0".
    String[] pa = a.split("\\.");
    String[] pb = b.split("\\.");
    for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
      int va = i < pa.length ? parse(pa[i]) : 0;
      int vb = i < pb.length ? parse(pb[i]) : 0;
      if (va != vb) {
        return va < vb ? -1 : 1;
      }
    }
    return 0;
  }

  private static int parse(String s) {
    try {
      // Non-digits are removed, so "3-beta" reads as 3. A part with no digits, or too many to fit
      // in an int, reads as 0.
      return Integer.parseInt(s.replaceAll("\\D", ""));
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
