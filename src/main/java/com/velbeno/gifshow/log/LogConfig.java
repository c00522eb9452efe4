/*
 * Supplies the device, app, network, battery, session and locale values that log records need,
 * plus the StateChecker returned by getEventConfig. getExtraParams is marked Nullable, so callers
 * must handle a missing map.
 */
package com.velbeno.gifshow.log;

import android.support.annotation.Nullable;

import com.velbeno.gifshow.log.event.LocationInfo;

import java.util.Map;

public interface LogConfig {
    /**
     * Interface constant, so it is implicitly public static final and shared by all
     * implementations.
     */
    String UNKNOWN_PLATFORM = "ANDROID_UNKNOWN";

    String getChannelName();

    String getUserAgent();

    String getSessionToken();

    int getProcessId();

    int getScreenWidth();

    int getScreenHeight();

    @Nullable
    Map<String, String> getExtraParams();

    String getLocale();

    Long getInstallTime();

    String getNetworkType();

    String getCarrier();

    String getOsVersion();

    int getNetworkStatus();

    LocationInfo getLocationInfo();

    StateChecker getEventConfig();

    long getLaunchTime();

    boolean isDebugMode();

    int getBatteryLevel();

    boolean isDarkMode();

    Long getSessionStartTime();

    boolean isLowMemory();

    String getAppName();

    String getDatabaseName();

    String getDeviceId();

    String getPackageName();

    int getVersionCode();
}
