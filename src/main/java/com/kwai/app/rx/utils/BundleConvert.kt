/*
 * Private helpers that turn a Bundle into a string map, or an object's own declared fields into a
 * Bundle of strings. Every value goes through toSafe, so null becomes an empty string.
 */
package com.kwai.app.rx.utils

import android.os.Bundle
import java.nio.charset.Charset

private fun Bundle.toMap(): HashMap<String, String> {
    val map = HashMap<String, String>()

    keySet().forEach {
        val valueObj:Any? = get(it)
        map.put(it, valueObj?.toString().toSafe())
    }
    return map
}

private fun Any.toBundle():Bundle {
    val bundle = Bundle()

    try {
        // An exception stops the loop and returns the fields copied so far.
        this.javaClass.declaredFields.forEach {
            it.isAccessible = true

            val filedName = it.name
            val valueObj:Any? = it.get(this)

            bundle.putString(filedName, valueObj?.toString().toSafe())
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }


    return bundle
}

private fun String?.toSafe():String {
    if (this == null) {
        return ""
    } else {
        try {
            return String(this.toByteArray(), Charset.forName("UTF-8"))
        } catch (e: Exception) {
            return "encode failed empty string"
        }
    }
}
