/*
 * Read-and-watch contract for SDK config: the raw string value is non-null, the typed value may be
 * null, and listeners are registered per key.
 */
package com.kwai.middleware.azeroth.configs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.Type;

public interface SdkConfigStore {

    @NonNull
    String getConfigValue(String key);

    @Nullable
    <T> T getConfig(String key, Type type);

    void addListener(String key, ConfigChangeListener listener);
}
