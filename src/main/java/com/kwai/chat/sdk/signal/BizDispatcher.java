/*
 * Keeps one lazily created instance of V for each sub-business key in a concurrent map. Null or
 * empty keys are folded into the main key "0". get returns a cached instance or falls back to
 * createInstance, which asks the subclass's create for a new value so that racing first requests
 * for one key share a single instance. clear empties the map under the map's lock, so later get
 * calls build fresh instances. The static helpers convert between the main key, null and ordinary
 * keys.
 */
package com.kwai.chat.sdk.signal;

import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
abstract public class BizDispatcher<V> {

    private static final String MAIN_BIZ = "0";
    public static final int INIT_CAPACITY = 4;
    public final Map<String, V> mMultiton = new ConcurrentHashMap<>(INIT_CAPACITY);

    @NonNull
    public V get(@Nullable String subBiz) {
        subBiz = getStringOrMain(subBiz);
        if (mMultiton.containsKey(subBiz)) {
            return mMultiton.get(subBiz);
        } else {
            return createInstance(subBiz);
        }
    }

    public Collection<V> all() {
        return mMultiton.values();
    }

    public V createInstance(String subBiz) {
        V value;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // ConcurrentHashMap.computeIfAbsent runs create atomically per key. The method is only
            // available from API 24 (N), hence the version check.
            value = mMultiton.computeIfAbsent(subBiz, this::create);
        } else {
            if (!mMultiton.containsKey(subBiz)) {
                synchronized (mMultiton) {
                    // The key is checked again inside the lock because another thread may have
                    // stored it between the first check and taking the lock.
                    if (!mMultiton.containsKey(subBiz)) {
                        value = create(subBiz);
                        mMultiton.put(subBiz, value);
                        return value;
                    }
                }
            }
            // Reached when the key was already present at either check, so the existing instance
            // is returned.
            value = mMultiton.get(subBiz);
        }
        return value;
    }

    abstract protected V create(String biz);

    public void clear() {
        synchronized (mMultiton) {
            mMultiton.clear();
        }
    }

    /**
     * Example: null or "" becomes "0", and "chat" stays "chat".
     */
    public static String getStringOrMain(String subBiz) {
        return TextUtils.isEmpty(subBiz) ? MAIN_BIZ : subBiz;
    }

    /**
     * 主业务返回 null，否则返回原值
     */
    public static String getNonMainOrNull(String subBiz) {
        return isMainBiz(subBiz) ? null : subBiz;
    }

    public static boolean isMainBiz(String subBiz) {
        // null counts as the main business but "" does not, unlike getStringOrMain, which maps
        // both to "0".
        return subBiz == null || TextUtils.equals(MAIN_BIZ, subBiz);
    }

    public static boolean notMainBiz(String subBiz) {
        return !isMainBiz(subBiz);
    }
}
