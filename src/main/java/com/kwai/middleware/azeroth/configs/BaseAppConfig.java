/*
 * Partial AppInfo that reads package and application info once in its constructor and derives the
 * version, debuggable flag, device model and OS version from them and from Build. Language and
 * country are worked out on first use and cached. Location is fixed at zero, the platform is a
 * constant, test environment is false and the launch intent is null. Subclasses supply the rest,
 * including getApplication.
 */
package com.kwai.middleware.azeroth.configs;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwai.middleware.azeroth.utils.SystemUtils;

import java.util.Locale;

public abstract class BaseAppConfig implements AppInfo {
    private PackageInfo packageInfo;
    private ApplicationInfo applicationInfo = null;

    /**
     * Runs before any subclass constructor body, yet it calls the abstract getApplication, so a
     * subclass's getApplication must not rely on its own instance fields.
     */
    public BaseAppConfig() {
        this.packageInfo = null;
        try {
            this.packageInfo = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure packageInfo stays null, so getAppVersion returns "" and getVersion
            // follows.
            e.printStackTrace();
        }
        try {
            this.applicationInfo = getApplication().getApplicationInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getPlatform() {
        return "ANDROID_PHONE";
    }

    @Override
    public final String getAppVersion() {
        return this.packageInfo == null ? "" : this.packageInfo.versionName;
    }

    @Override
    public final String getVersion() {
        String appVersion = getAppVersion();
        try {
            // Keeps major.minor: for "6.3.2", the dots sit at 1 and 3, giving "6.3". With one dot,
            // as in "6.3", the second search returns -1, substring throws, and the whole string is
            // returned; "" also comes back unchanged.
            return appVersion.substring(0, appVersion.indexOf(".", appVersion.indexOf(".") + 1));
        } catch (Exception e) {
            return appVersion;
        }
    }

    @Override
    public final double getLatitude() {
        return 0.0d;
    }

    @Override
    public final double getLongitude() {
        return 0.0d;
    }

    /**
     * Field initializers run before the constructor body, so this is set even though it appears
     * later in the class.
     */
    private String deviceModel = Build.MANUFACTURER + "(" + Build.MODEL + ")";

    @Override
    public final String getDeviceModel() {
        return deviceModel;
    }

    private String osVersion = "ANDROID_" + Build.VERSION.RELEASE;

    @Override
    public final String getOsVersion() {
        return osVersion;
    }

    private String mLanguage;

    @Override
    public final String getLanguage() {
        if (TextUtils.isEmpty(mLanguage)) {
            Locale locale = SystemUtils.getLocale();
            StringBuilder stringBuilder = new StringBuilder(locale.getLanguage());
            // Language comes from the SystemUtils locale, but the country comes from the default
            // locale. For example, "en" and "US" become "en-us", and an empty country gives just
            // "en".
            String country = Locale.getDefault().getCountry();
            if (!TextUtils.isEmpty(country)) {
                stringBuilder.append('-').append(country);
            }
            mLanguage = stringBuilder.toString().toLowerCase();
        }

        return mLanguage;
    }

    private String countryIso;

    @Override
    public final String getCountryIso() {
        // Recomputed while the cached value is empty, so a lookup that returns "" is retried on
        // the next call.
        if (TextUtils.isEmpty(countryIso)) {
            countryIso = SystemUtils.getCountryIso(getApplication());
        }
        return countryIso;
    }

    @Override
    public final boolean isDebuggable() {
        // Tests bit value 2 of the application flags; returns false when the application info
        // could not be read.
        return this.applicationInfo != null && (this.applicationInfo.flags & 2) != 0;
    }

    @Override
    public boolean isTestEnvironment() {
        return false;
    }

    @Override
    @Nullable
    public final Intent getLaunchIntent() {
        return null;
    }
}
