/*
 * Config networking helpers: a default timeout and a NetworkConfig whose answers are read from the
 * Azeroth singleton on every call rather than fixed at creation.
 */
package com.kwai.middleware.azeroth.configs;

import android.support.annotation.Nullable;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.utils.CollectionUtils;
import com.kwai.middleware.azeroth.network.NetworkConfig;
import com.kwai.middleware.azeroth.network.NetworkParams;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class ConfigUtils {

  @Nullable
  private static DeviceInfo defaultDeviceInfo() {
    return null;
  }

  public static long getDefaultTimeoutMillis() {
    // 30 seconds, that is 30000 ms.
    return TimeUnit.SECONDS.toMillis(30);
  }

  public static NetworkConfig createNetworkConfig(ConfigDependencies params) {
    return new NetworkConfig() {
      @Override
      public final void initialize() {

      }

      // Test environment uses its own host, otherwise the production hosts.
      @Override
      public final List getHosts() {
        // Evaluated on each call, so a change in test environment switches the host list on the
        // next request.
        return Azeroth.get().getCommonParams().isTestEnvironment()
            ? CollectionUtils.asList(new String[]{"api-test.example"})
            : CollectionUtils.asList(new String[]{"api.example", "api-backup.example"});
      }

      @Override
      public final boolean isEnabled() {
        return true;
      }

      @Override
      public final boolean isReleaseMode() {
        // Release mode holds only when both test mode and logging are off.
        return !Azeroth.get().isTestMode()
            && !Azeroth.get().isLogEnabled();
      }

      @Override
      public final NetworkParams createNetworkParams() {
        // Returns a new empty object on each call, so providers that callers add to it do not pile
        // up across requests.
        return new NetworkParams();
      }
    };
  }
}
