/*
 * Turns a Bundle into a JSON string for logging, and returns an empty string for a null bundle.
 */
package com.kwai.log.biz.kanas

import android.os.Bundle
import com.google.gson.Gson
import com.velbeno.utility.reflect.FieldSetter
import org.json.JSONException
import org.json.JSONObject

object BundleAdapter {

    private val sGson: Gson = Gson()

    /**
     * 解析Bundle
     * @param bundle
     * @return Json String or ""
     */
    fun flattenBundle(bundle: Bundle?): String {
        if (bundle == null) {
            return ""
        }

        val jsonObject = JSONObject()
        val keys = bundle.keySet()

        // 优先通过反射读取 mMap
        FieldSetter.getField<Map<*, *>>(bundle, "mMap")?.let {
            // Gson serializes the whole map as it stands, so the per-key loop below runs only when
            // the field read returns null.
            return sGson.toJson(it)
        }

        // 反射获取失败逐个获得
        for (key in keys) {
            // If JSONObject.put rejects a value, such as a non-finite double, only that key is
            // dropped and the rest are still written.
            try {
                jsonObject.put(key, bundle.get(key))
            } catch (e: JSONException) {
                // ignore
            }
        }

        return jsonObject.toString()
    }
}
