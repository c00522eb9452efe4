package com.kwai.middleware.azeroth.configs;

import android.app.Application;
import android.content.Intent;
import android.support.annotation.Nullable;

/**
 * Describes the host app, its signed-in user, the device and its locale, plus hooks for login and
 * launch intents. Implementations supply every value, and the two intent getters may return null.
 */
public interface AppInfo {

    String getDeviceId();

    String getUserId();

    String getSessionToken();

    String getVersion();

    String getAppVersion();

    String getDeviceName();

    String getOsName();

    String getDeviceBrand();

    String getPackageName();

    String getProductName();

    String getPlatform();

    double getLatitude();

    double getLongitude();

    String getDeviceModel();

    String getOsVersion();

    String getLanguage();

    String getCountryIso();

    /**
     * May return null, so callers must check it before starting an activity.
     */
    @Nullable
    Intent getLoginIntent();

    boolean isLogined();

    Application getApplication();

    boolean isDebuggable();

    String getChannel();

    boolean isTestEnvironment();

    @Nullable
    Intent getLaunchIntent();
}
