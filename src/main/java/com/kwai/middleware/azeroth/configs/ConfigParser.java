/*
 * Turns a stored config string into an object of the requested type using the shared Gson.
 */
package com.kwai.middleware.azeroth.configs;

import android.support.annotation.Nullable;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.utils.JsonUtils;

import java.lang.reflect.Type;

public abstract class ConfigParser {

    @Nullable
    public static Object parseConfig(SdkConfigStore configStore, String key, Type type) {
        String configValue = configStore.getConfigValue(key);
        try {
            return JsonUtils.gson.fromJson(configValue, type);
        } catch (Exception e) {
            if (Azeroth.InstanceHolder.getInstance().isLogEnabled()) {
                throw new RuntimeException(e);
            } else {
                return null;
            }
        }
    }
}
