package com.kwai.app.common.utils

import android.app.Activity
import com.velbeno.app.activity.fullScreen
import com.velbeno.app.activity.immersive
import com.velbeno.app.activity.statusBarDark
import com.velbeno.app.activity.statusBarLight

/**
 * Activity 的 View 相关的扩展方法集合，只能在 Activity 里面使用
 */

private inline fun Activity.fullScreen(): Activity {
    // A null window makes this a no-op. The activity is always returned so calls can be chained.
    this@fullScreen.window?.let {
        it.fullScreen()
    }
    return this@fullScreen
}

private inline fun Activity.immersive(): Activity {
    this@immersive.window?.let {
        it.immersive()
    }
    return this@immersive
}

private inline fun Activity.statusBarDark(): Activity {
    this@statusBarDark.window?.let {
        it.statusBarDark()
    }
    return this@statusBarDark
}

/**
 * Same pattern: no-op without a window, returns the receiver.
 */
fun Activity.statusBarLight(): Activity {
    this@statusBarLight.window?.let {
        it.statusBarLight()
    }
    return this@statusBarLight
}

/**
 * The window style of a page that draws under the status bar (its content is not padded below
 * it): immersive. No-op without a window, returns the receiver.
 */
fun Activity.applyWindowStyle(): Activity = immersive()
