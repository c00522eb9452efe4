/*
 * Holds raw JSON strings by key and turns each one into an object with Gson only when it is first
 * requested, keeping the result for later lookups. The constructor wraps each map entry in a
 * CacheEntry, get finds the entry and asks it to parse, and clear drops every entry.
 */
package com.velbeno.utility;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * used for parse json only once.
 */
public final class JsonCache<K> {

    private final Map<K, CacheEntry> cache = new HashMap<K, CacheEntry>();

    private final Gson gson;

    private JsonCache(Gson gson) {
        this(gson, new HashMap<K, String>());
    }

    private JsonCache(Gson gson, Map<K, String> jsonMap) {
        this.gson = gson;
        populate(jsonMap);
    }

    private void populate(Map<K, String> jsonMap) {
        Set<Map.Entry<K, String>> entries = jsonMap.entrySet();
        for (Map.Entry<K, String> entry : entries) {
            cache.put(entry.getKey(), new CacheEntry(entry.getValue()));
        }
    }

    private <T> T get(K key, Type type) {
        T result = null;
        // An unknown key returns null without calling Gson.
        CacheEntry entry = cache.get(key);
        if (entry != null) {
            result = entry.parse(gson, type);
        }
        return result;
    }

    private void clear() {
        cache.clear();
    }

    private static final class CacheEntry {

        final String mJson;

        Object value;

        CacheEntry(String json) {
            this.mJson = json;
        }

        private <T> T parse(Gson gson, Type type) {
            // The Type passed on the first successful parse fixes the stored object, so a later
            // call with another Type gets that same object cast unchecked and the mismatch fails
            // at the caller. A null parse result is not remembered, so the next call parses again.
            if (value == null) {
                value = gson.fromJson(mJson, type);
            }
            // noinspection unchecked
            return (T) value;
        }
    }
}
