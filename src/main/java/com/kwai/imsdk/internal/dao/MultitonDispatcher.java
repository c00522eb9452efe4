/*
 * Caches one SqlMonitorDao per tag in the inherited mMultiton map and creates each through the
 * subclass's create on first use. get maps a null tag through getStringOrMain. It then returns the
 * cached instance after checkUserChanged, or creates a new one.
 */
package com.kwai.imsdk.internal.dao;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.chat.sdk.signal.BizDispatcher;

public abstract class MultitonDispatcher<V extends SqlMonitorDao> extends BizDispatcher {
  @Override
  public Object createInstance(String uid) {
    // Unlike get, this uses the uid as given, without getStringOrMain.
    return getOrCreate(uid);
  }

  @Override
  public @NonNull Object get(@Nullable String tag) {
    /*防止uid为null的情况*/
    String bizTag = getStringOrMain(tag);
    return mMultiton.containsKey(bizTag) ? this.acquire(bizTag) : this.getOrCreate(bizTag);
  }

  private @NonNull V getNonNull(@Nullable String tag) {
    /*防止uid为null的情况*/
    String bizTag = getStringOrMain(tag);
    return mMultiton.containsKey(bizTag) ? this.acquire(bizTag) : this.getOrCreate(bizTag);
  }

  @SuppressWarnings({"unchecked", "ConstantConditions", "NullableProblems"})
  private V getOrCreate(String uid) {
    V v;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // computeIfAbsent is available only from API 24, so older devices take the locked path
      // below.
      v = (V) mMultiton.computeIfAbsent(uid, key -> create((String) key));
    } else {
      if (mMultiton.containsKey(uid)) {
        v = acquire(uid);
      } else {
        synchronized (mMultiton) {
          /*多次实例化*/
          if (!mMultiton.containsKey(uid)) {
            v = createRaw(uid);
            mMultiton.put(uid, v);
          } else {
            v = acquire(uid);
          }
        }
      }
    }
    return v;
  }

  private V acquire(String uid) {
    //noinspection unchecked,ConstantConditions
    V v = (V) mMultiton.get(uid);
    v.checkUserChanged();
    return v;
  }

  @SuppressWarnings({"unchecked", "NullableProblems", "ConstantConditions"})
  private V createRaw(String uid) {
    return (V) create(uid);
  }
}
