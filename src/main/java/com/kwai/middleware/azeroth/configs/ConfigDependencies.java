package com.kwai.middleware.azeroth.configs;

import android.support.annotation.Nullable;

import com.kwai.middleware.azeroth.network.NetworkConfig;

/**
 * Inputs the config layer draws on: network setup, app info, refresh interval and optional device
 * info.
 */
public interface ConfigDependencies {

    NetworkConfig getNetworkConfig();

    AppInfo getAppInfo();

    long getRefreshIntervalMillis();

    @Nullable
    DeviceInfo getDeviceInfo();
}
