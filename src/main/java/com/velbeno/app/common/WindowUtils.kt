package com.velbeno.app.common

import android.view.ViewGroup
import android.view.Window
import com.velbeno.app.activity.getContentView as contentViewOf

/**
 * Window helpers under the name these callers use (those of StatusBarUtilsKt).
 */
object WindowUtils {

  @JvmStatic
  fun getContentView(window: Window): ViewGroup = window.contentViewOf()
}
