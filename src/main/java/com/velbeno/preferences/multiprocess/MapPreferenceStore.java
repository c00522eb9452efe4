/*
 * Keeps a backend's entries in a plain HashMap with no persistence, so its contents last only as
 * long as the process; transactions do nothing and getAll returns a copy.
 */
package com.velbeno.preferences.multiprocess;

import java.util.HashMap;
import java.util.Map;

public final class MapPreferenceStore implements PreferenceContentRouter.PreferenceBackend {
    Map<String, Object> map = new HashMap();

    @Override
    public final void beginTransaction() {
    }

    @Override
    public final void endTransaction() {
    }

    @Override
    public final boolean putValue(String key, Object value) {
        this.map.put(key, value);
        return true;
    }

    @Override
    public final int putAll(Map<String, Object> values) {
        this.map.putAll(values);
        // Reports the number of entries passed in, including keys that overwrote existing ones.
        return values.size();
    }

    @Override
    public final boolean removeKey(String key) {
        // A key mapped to null reports false even though it is removed.
        return this.map.remove(key) != null;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final Map<String, ?> getAll() {
        return new HashMap(this.map);
    }
}
