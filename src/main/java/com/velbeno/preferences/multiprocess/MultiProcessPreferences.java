/*
 * Exposes a SharedPreferences whose reads, edits and listeners all go to a ProviderPreferences
 * delegate that talks to a content provider under the given authority. The delegate is created
 * lazily by ensureDelegate, which registers the name with the provider class first and needs a
 * non-null context. Until a delegate exists, getters return their defaults, getAll returns an
 * empty map, edit returns an editor that drops everything, and listener calls are ignored. Every
 * typed getter and contains also turn any thrown failure into the default. String sets are not
 * supported.
 */
package com.velbeno.preferences.multiprocess;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MultiProcessPreferences implements SharedPreferences {

  /**
   * Only checked for null; when it is null no delegate is ever built and every call takes the
   * fallback path.
   */
  private Context mContext;
  private final String mName;
  private final String mAuthority;
  private ProviderPreferences delegate;

  public MultiProcessPreferences(Context context, String name, String authority) {
    mContext = context;
    mName = name;
    mAuthority = authority;
    // Tried once here, and again at the start of each public call, so a failed early attempt can
    // still succeed later.
    ensureDelegate();
  }

  @Override
  public final Editor edit() {
    ensureDelegate();
    // Without a delegate, writes made through the returned editor are discarded and commit reports
    // false.
    return delegate != null ? delegate.edit() : new NoopEditor();
  }

  @Override
  public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    ensureDelegate();
    if (delegate != null) {
      delegate.registerOnSharedPreferenceChangeListener(listener);
    }
  }

  @Override
  public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    ensureDelegate();
    if (delegate != null) {
      delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }
  }

  @Override
  public final Map<String, ?> getAll() {
    ensureDelegate();
    return delegate == null ? new HashMap<String, Object>() : delegate.getAll();
  }

  @Override
  @Nullable
  public final Set<String> getStringSet(String key, Set<String> defValues) {
    // Always throws, whatever the key or default.
    throw new UnsupportedOperationException();
  }

  @Override
  public final String getString(String key, String defValue) {
    try {
      ensureDelegate();
      return delegate != null ? delegate.getString(key, defValue) : defValue;
    } catch (Throwable ignored) {
      return defValue;
    }
  }

  @Override
  public final long getLong(String key, long defValue) {
    try {
      ensureDelegate();
      return delegate != null ? delegate.getLong(key, defValue) : defValue;
    } catch (Throwable ignored) {
      return defValue;
    }
  }

  @Override
  public final float getFloat(String key, float defValue) {
    try {
      ensureDelegate();
      return delegate != null ? delegate.getFloat(key, defValue) : defValue;
    } catch (Throwable ignored) {
      return defValue;
    }
  }

  @Override
  public final boolean getBoolean(String key, boolean defValue) {
    try {
      ensureDelegate();
      return delegate != null ? delegate.getBoolean(key, defValue) : defValue;
    } catch (Throwable ignored) {
      return defValue;
    }
  }

  @Override
  public final int getInt(String key, int defValue) {
    try {
      ensureDelegate();
      return delegate != null ? delegate.getInt(key, defValue) : defValue;
    } catch (Throwable ignored) {
      return defValue;
    }
  }

  @Override
  public final boolean contains(String key) {
    try {
      ensureDelegate();
      // Reports false both when no delegate exists and when the lookup fails.
      return delegate != null && delegate.contains(key);
    } catch (Throwable ignored) {
      return false;
    }
  }

  private void ensureDelegate() {
    if (delegate == null && mContext != null) {
      // The name is registered before the delegate is constructed, and only on the call that
      // creates it.
      KwaiPreferenceProvider.register(mContext, mName);
      delegate = new ProviderPreferences(mContext, mAuthority, mName);
    }
  }

  /**
   * Each put returns the same editor, so chained calls still run; apply does nothing and commit
   * reports failure.
   */
  private static final class NoopEditor implements Editor {
    @Override public final Editor putLong(String key, long value) { return this; }
    @Override public final Editor putInt(String key, int value) { return this; }
    @Override public final Editor putBoolean(String key, boolean value) { return this; }
    @Override public final Editor putFloat(String key, float value) { return this; }
    @Override public final Editor putStringSet(String key, @Nullable Set<String> values) { return this; }
    @Override public final Editor putString(String key, @Nullable String value) { return this; }
    @Override public final Editor clear() { return this; }
    @Override public final Editor remove(String key) { return this; }
    @Override public final void apply() {}
    @Override public final boolean commit() { return false; }
  }
}
