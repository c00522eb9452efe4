/*
 * Process-wide map from URL path to a pending DelayEntry, with all access synchronized and the
 * instance created on the first getInstance call.
 */
package com.kwai.retrofit.throttle;

import java.util.HashMap;
import java.util.Map;

public final class DelayRegistry {
    public static DelayRegistry sInstance;
    private final Map<String, DelayEntry> entries = new HashMap<>();

    private DelayRegistry() {
    }

    public synchronized static DelayRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new DelayRegistry();
        }
        return sInstance;
    }

    synchronized private void putEntry(String path, DelayEntry entry) {
        entries.put(path, entry);
    }

    /**
     * Returns null when nothing is registered under the exact path string, e.g. "/rest/feed".
     */
    public synchronized DelayEntry removeEntry(String path) {
        return entries.remove(path);
    }
}
