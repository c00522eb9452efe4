package com.kwai.middleware.azeroth.device;

public final class CachedValues {
    /**
     * Zero marks a value as not yet loaded. A loader that returns 0 is called again on every
     * access.
     */
    private static int sCacheValue1;
    private static int sCacheValue2;

    private synchronized static int loadFirst() {
        if (sCacheValue1 == 0) {
            sCacheValue1 = DeviceUtils2.getCpuCoreCount();
        }
        return sCacheValue1;
    }

    private synchronized static int loadSecond() {
        if (sCacheValue2 == 0) {
            sCacheValue2 = DeviceUtils2.getCpuMaxFreq();
        }
        return sCacheValue2;
    }
}
