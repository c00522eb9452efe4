package com.kwai.middleware.azeroth.configs;

/**
 * Snapshot of device state: timing, hardware, battery, memory, network and screen. The boxed
 * getters can return null.
 */
public interface DeviceInfo {
    long getFirstLaunchTime();

    long getLastUpdateTime();

    int getCpuCount();

    int getBatteryLevel();

    long getTotalMemory();

    long getAvailableMemory();

    String getNetworkType();

    String getCarrierName();

    Boolean isRooted();

    Boolean isEmulator();

    Integer getDpi();

    Long getBootTime();

    int getScreenHeight();

    int getScreenWidth();
}
