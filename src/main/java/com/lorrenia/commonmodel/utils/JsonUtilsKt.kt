/*
 * Parses JSON into any reified type, returning null when parsing throws.
 */
package com.lorrenia.commonmodel.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

private inline fun <reified T> Gson.fromJson(json: String?): T? {
    return try {
        // The anonymous TypeToken keeps generic arguments, so List<Foo> parses as that.
        fromJson<T>(json, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        null
    }
}
