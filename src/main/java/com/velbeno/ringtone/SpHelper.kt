package com.velbeno.ringtone

import android.content.SharedPreferences

/**
 * The persistent JSON store under the name some callers use: the work is ConfigStore's.
 */
object SpHelper {

  fun <T> get(k: String, clazz: Class<T>, defValue: T): T = ConfigStore.getObject(k, clazz, defValue)

  fun <T> put(k: String, v: T) = ConfigStore.setValue(k, v)

  fun getSharedPreferences(): SharedPreferences = ConfigStore.getPersistentStore2()
}
