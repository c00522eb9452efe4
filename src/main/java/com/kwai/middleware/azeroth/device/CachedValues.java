/*
 * Caches CPU core count and maximum frequency from DeviceUtils2 under a class lock; zero means not
 * yet read, so a zero result is fetched again on the next call.
 */
package com.kwai.middleware.azeroth.device;

public final class CachedValues {
    private static int sCpuCoreCount;
    private static int sCpuMaxFreq;

    private synchronized static int getCpuCoreCount() {
        if (sCpuCoreCount == 0) {
            sCpuCoreCount = DeviceUtils2.getCpuCoreCount();
        }
        return sCpuCoreCount;
    }

    private synchronized static int getCpuMaxFreq() {
        if (sCpuMaxFreq == 0) {
            sCpuMaxFreq = DeviceUtils2.getCpuMaxFreq();
        }
        return sCpuMaxFreq;
    }
}
