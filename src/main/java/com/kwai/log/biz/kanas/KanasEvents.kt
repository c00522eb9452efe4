package com.kwai.log.biz.kanas

import android.os.Bundle
import com.google.gson.JsonObject
import com.kwai.kanas.KanasLogger as KanasHub

/**
 * Turns the business log calls (a name and bundles of params) into Kanas events.
 */
internal object KanasEvents {
    /** The bundles' values as one JSON object; the second bundle goes under "extra". */
    fun toJson(params: Bundle?, extra: Bundle? = null): String {
        val json = JsonObject()
        params?.keySet()?.forEach { key -> params.get(key)?.let { json.addProperty(key, it.toString()) } }
        if (extra != null) {
            val extraJson = JsonObject()
            extra.keySet().forEach { key -> extra.get(key)?.let { extraJson.addProperty(key, it.toString()) } }
            json.add("extra", extraJson)
        }
        return json.toString()
    }

    fun add(type: String, name: String, params: Bundle?, extra: Bundle? = null) {
        KanasHub.getInstance().addEvent(type, name, toJson(params, extra))
    }
}
