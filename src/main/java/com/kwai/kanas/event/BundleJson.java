/*
 * Serializes an Android Bundle to a JSON string, returning an empty string for a null bundle and
 * choosing a conversion path by platform level.
 */
package com.kwai.kanas.event;

import android.os.Build;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.velbeno.utility.reflect.FieldSetter;

final class BundleJson {
    private static final Gson gson = new Gson();

    static String toJson(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        JSONObject object = new JSONObject();
        Set<String> keys = bundle.keySet();
        // JSONObject.wrap exists only from API 19, so this branch can convert nested collections,
        // arrays and maps into JSON types key by key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    // A key whose put fails, such as one holding a NaN double, is dropped silently
                    // and the remaining keys still serialize.
                    object.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException ignored) {
                }
            }
            return object.toString();
        }
        // Older platforms: read the bundle's backing map directly
        Map<String, Object> map = (Map) FieldSetter.getField(bundle, "mMap");
        // If the backing map can be read, Gson serializes it whole; otherwise raw values are put
        // one key at a time.
        if (map != null) {
            return gson.toJson(map);
        }
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                object.put(key, bundle.get(key));
            } catch (JSONException ignored) {
            }
        }
        return object.toString();
    }
}
