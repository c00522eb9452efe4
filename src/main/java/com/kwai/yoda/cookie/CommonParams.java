/*
 * Builds the shared parameters that CookieInjector writes as cookies. fillParams puts product
 * values from the Azeroth common params, the network type and system values into a string map.
 * commonParamKeys is the fixed list of names the injector walks, so a listed name that fillParams
 * never sets has no value in the map. The add methods write through putParam, which fills either a
 * JSONObject or a Map, so the same code can fill a JSON payload or a cookie map.
 */
package com.kwai.yoda.cookie;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.util.NetworkUtils2;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the common parameters that are set as cookies
 */
public final class CommonParams {
    // target use to sync/set cookie to webView
    public static final List<String> commonParamKeys = Arrays.asList(
        "kpn",                          // product name
        "kpf",
        "userId",                       // (user id)
        "did",                          // (device id)
        "c",                            // (channel)
        "ver",
        "appver",                       // app version
        "language",
        "countryCode",
        "sys",
        "mod",
        "deviceName",
        "lon",
        "lat",
        "net"
    );

    /**
     * fill the common params into the given map
     */
    public static void fillParams(@NonNull Context context, @NonNull Map<String, String> map) {
        addProductParams(map);
        Azeroth.get().getCommonParams();
        Azeroth.get().getCommonParams();
        map.put("net", NetworkUtils2.getNetworkType(context));
        addSystemParams(map);
    }

    /**
     * Adds sys as "ANDROID_" plus the OS release, and mod as the manufacturer followed by the
     * model in parentheses: maker "maker" and model "m1" give "maker(m1)". deviceName is added
     * only when the configured name is non-empty, so an empty name leaves any existing entry in
     * the holder untouched.
     */
    public static void addSystemParams(Object paramsHolder) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ANDROID_");
        stringBuilder.append(Build.VERSION.RELEASE);
        putParam(paramsHolder, "sys",
                stringBuilder.toString());

        stringBuilder = new StringBuilder();
        stringBuilder.append(Build.MANUFACTURER);
        stringBuilder.append("(");
        stringBuilder.append(Build.MODEL);
        stringBuilder.append(")");
        putParam(paramsHolder, "mod", stringBuilder.toString());

        if(!StringUtils2.isEmpty(YodaBridge.get().getConfig().getDeviceName())){
            putParam(paramsHolder, "deviceName",
              YodaBridge.get().getConfig().getDeviceName());
        }
    }

    /**
     * Most values pass through nullToEmpty, so a null becomes "". Channel and country code are
     * upper-cased with Locale.US, so the result does not depend on the device locale's casing
     * rules.
     */
    public static void addProductParams(Object paramsHolder) {
        putParam(paramsHolder, "kpn",
            StringUtils2.nullToEmpty(Azeroth.get().getCommonParams().getProductName()));
        putParam(paramsHolder, "kpf",
            StringUtils2.nullToEmpty(Azeroth.get().getCommonParams().getPlatform()));
        putParam(paramsHolder, "userId",
            StringUtils2.nullToEmpty(Azeroth.get().getCommonParams().getUserId()));
        putParam(paramsHolder, "did",
            StringUtils2.nullToEmpty(Azeroth.get().getCommonParams().getDeviceId()));
        putParam(paramsHolder, "c",
            Azeroth.get().getCommonParams().getChannel().toUpperCase(Locale.US));
        putParam(paramsHolder, "ver",
            StringUtils2.nullToEmpty(Azeroth.get().getCommonParams().getVersion()));
        putParam(paramsHolder, "appver",
            StringUtils2.nullToEmpty(Azeroth.get().getCommonParams().getAppVersion()));
        putParam(paramsHolder, "language",
            StringUtils2.nullToEmpty(Azeroth.get().getCommonParams().getLanguage()));
        putParam(paramsHolder, "countryCode",
            Azeroth.get().getCommonParams().getCountryIso().toUpperCase(Locale.US));
    }

    /**
     * A holder that is neither a JSONObject nor a Map is ignored with no error. A JSONException is
     * printed and swallowed, so the calls that follow still write their params.
     */
    private static void putParam(Object paramsHolder, String key, String value) {
        if (paramsHolder instanceof JSONObject) {
            try {
                ((JSONObject) paramsHolder).put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(paramsHolder instanceof Map) {
            ((Map) paramsHolder).put(key, value);
        }
    }
}
