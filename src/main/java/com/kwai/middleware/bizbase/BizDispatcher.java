/*
 * Abstract registry that creates one instance per business name on first request and caches it.
 * Null and empty names both map to the main key MAIN_BIZ. Subclasses supply create. get returns
 * the cached value if there is one, otherwise it calls createInstance.
 */
package com.kwai.middleware.bizbase;

import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public abstract class BizDispatcher<V> {
  public static final int INIT_CAPACITY = 4;
  private static final String MAIN_BIZ = "";

  protected final Map<String, V> mMultiton = new ConcurrentHashMap<>(INIT_CAPACITY);

  @NonNull
  public V get(@Nullable String biz) {
    biz = getStringOrMain(biz);
    if (mMultiton.containsKey(biz)) {
      return mMultiton.get(biz);
    }
    return createInstance(biz);
  }

  public Collection<V> all() {
    return mMultiton.values();
  }

  protected abstract V create(String biz);

  protected V createInstance(final String biz) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // On API 24+, ConcurrentHashMap.computeIfAbsent runs create at most once per key.
      return mMultiton.computeIfAbsent(biz, this::create);
    }
    // On older API levels the key is checked again inside the lock. Two racing callers therefore
    // cannot both create and put an instance for the same name.
    if (!mMultiton.containsKey(biz)) {
      synchronized (mMultiton) {
        if (!mMultiton.containsKey(biz)) {
          // create sub biz
          final V instance = create(biz);
          mMultiton.put(biz, instance);
          return instance;
        }
      }
    }
    return mMultiton.get(biz);
  }

  public void clear() {
    synchronized (mMultiton) {
      mMultiton.clear();
    }
  }

  public static String getStringOrMain(String biz) {
    return TextUtils.isEmpty(biz) ? MAIN_BIZ : biz;
  }

  public static String getNonMainOrNull(String biz) {
    return isMainBiz(biz) ? null : biz;
  }

  public static boolean isMainBiz(String biz) {
    return biz == null || TextUtils.equals(MAIN_BIZ, biz);
  }

  public static boolean notMainBiz(String biz) {
    return !isMainBiz(biz);
  }
}
