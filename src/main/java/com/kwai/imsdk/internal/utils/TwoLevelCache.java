/*
 * Keeps the five most recently used entries strongly in an access-ordered map and moves evicted
 * ones into a weak-keyed map, where they last only while the key is reachable elsewhere. get
 * promotes a weak hit back to the strong map, and set and get keep each key in only one map. Each
 * public method locks the instance.
 */
package com.kwai.imsdk.internal.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class TwoLevelCache<K, V> {
    final Map<K, V> weakCache = new WeakHashMap<>();
    final Map<K, V> lruCache = new LinkedHashMap<K, V>(6, 1, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // Inserting a sixth key pushes the least recently used one into weakCache; after keys
            // A to F are set with no reads, A moves.
            if (size() > 5) {
                weakCache.put(eldest.getKey(), eldest.getValue());
                return true;
            }
            return false;
        }
    };

    public final synchronized V get(K key) {
        V value = lruCache.get(key);
        if (value == null) {
            value = weakCache.get(key);
            if (value != null) {
                weakCache.remove(key);
                lruCache.put(key, value);
            }
        }
        return value;
    }

    public final synchronized void set(K key, V value) {
        weakCache.remove(key);
        lruCache.put(key, value);
    }

    public final synchronized void remove(K key) {
        weakCache.remove(key);
        lruCache.remove(key);
    }

    public final synchronized void clear() {
        weakCache.clear();
        lruCache.clear();
    }
}
