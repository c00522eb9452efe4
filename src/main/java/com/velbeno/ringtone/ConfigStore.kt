/*
 * Wraps the preference store named config, which is fetched lazily on first use, as a string
 * key-value store. Strings are saved as they are and other values as JSON from StorageFacade.
 * Reads parse the stored text back into the requested class and fall back to a default when the
 * key holds nothing.
 */
package com.velbeno.ringtone

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.text.TextUtils
import com.smile.gifshow.annotation.store.StorageFacade

/**
 * 持久化存储的config类
 */
@Suppress("UNCHECKED_CAST")
object ConfigStore {
  private val persistentStore by lazy { StorageFacade.get("config") as SharedPreferences }

  private fun getString(k: String): String {
    return persistentStore.getString(k, "") ?: ""
  }

  fun getString(k: String, def: String): String {
    return persistentStore.getString(k, def) ?: def
  }

  fun getPersistentStore2(): SharedPreferences = persistentStore

  fun setString(k: String, value: String) {
    persistentStore.edit().putString(k, value).apply()
  }

  fun <T> setValue(k: String, v: T) {
    // Strings skip JSON, so getString returns them unchanged.
    if (v is String) {
      setString(k, v)
    } else {
      val json = StorageFacade.toJson(v)
      setString(k, json)
    }
  }

  fun getBoolean(k: String): Boolean {
    return getObject(k, Boolean::class.java, false)
  }

  fun getBoolean(k: String, def: Boolean): Boolean {
    return getObject(k, Boolean::class.java, def)
  }

  @SuppressLint("unchecked")
  fun <T> getObject(k: String, clazz: Class<T>, defValue: T): T {
    val json = persistentStore.getString(k, "")
    // An absent key and a key holding an empty string both give defValue.
    if (!TextUtils.isEmpty(json)) {
      return StorageFacade.read(json, clazz)
    }
    return defValue
  }

  private fun <T> get(k: String, clazz: Class<T>): T? {
    val json = persistentStore.getString(k, "")
    return if (TextUtils.isEmpty(json)) null else StorageFacade.read(json, clazz)
  }

}
