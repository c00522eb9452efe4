package com.velbeno.utility

import android.content.Context

/**
 * The application context under the name these callers use; it is AppConfig's.
 */
object GlobalConfig {
  val CONTEXT: Context
    get() = AppConfig.appContext
}
