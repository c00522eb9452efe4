package com.kwai.imsdk.internal.helper;

/**
 * Keys of the local caches.
 */
public class KeyHelper {
    /** target and targetType as one key, e.g. "1002_0". */
    public static String appendIndex(String target, int targetType) {
        return target + "_" + targetType;
    }
}
