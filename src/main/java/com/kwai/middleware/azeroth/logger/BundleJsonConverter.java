/*
 * Serializes an Android Bundle into a JSON object string for log params. On KitKat and later each
 * value is put through JSONObject.wrap. On older releases the Bundle's internal mMap is read by
 * reflection and serialized with Gson, and when that read gives null the values are put unwrapped.
 * A null Bundle yields an empty string, and a key whose put throws JSONException is left out of
 * the result.
 */
package com.kwai.middleware.azeroth.logger;

import android.os.Build;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.velbeno.utility.reflect.FieldSetter;

final class BundleJsonConverter {

    /**
     * Shared Gson instance, used only on the pre-KitKat reflection path.
     */
    private static final Gson sGson = new Gson();

    static String toJson(Bundle bundle) {
        String paramsStr = "";
        // A null Bundle gives "" rather than "{}".
        if (bundle == null) {
            return paramsStr;
        }
        JSONObject jsonObject = new JSONObject();
        Set<String> paramsKeys = bundle.keySet();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            for (String key : paramsKeys) {
                try {
                    // wrap turns arrays, collections and maps into JSON types, so nested values
                    // come out as JSON instead of their toString text.
                    jsonObject.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException je) {
                }
            }
            paramsStr = jsonObject.toString();
        } else {
            // Below KitKat read the bundle's backing map directly.
            Map mapParams = (Map) FieldSetter.getField(bundle, "mMap");
            // When the reflective read gives null, the fallback below puts each raw value without
            // wrapping.
            if (mapParams != null) {
                paramsStr = sGson.toJson(mapParams);
            } else {
                for (String key : paramsKeys) {
                    try {
                        jsonObject.put(key, bundle.get(key));
                    } catch (JSONException je) {
                    }
                }
                paramsStr = jsonObject.toString();
            }
        }
        return paramsStr;
    }
}
