package com.kwai.app.common.utils

import android.app.Activity
import com.velbeno.app.activity.StatusBarUtils

/**
 * Activity 的 View 相关的扩展方法集合，只能在 Activity 里面使用
 */

private inline fun Activity.fullScreen(): Activity {
    // A null window makes this a no-op. The activity is always returned so calls can be chained.
    this@fullScreen.window?.let {
        StatusBarUtils.setFullScreen(it)
    }
    return this@fullScreen
}

private inline fun Activity.immersive(): Activity {
    this@immersive.window?.let {
        StatusBarUtils.setImmersive(it)
    }
    return this@immersive
}

private inline fun Activity.statusBarDark(): Activity {
    this@statusBarDark.window?.let {
        StatusBarUtils.setStatusBarDark(it)
    }
    return this@statusBarDark
}

/**
 * Same pattern: no-op without a window, returns the receiver.
 */
fun Activity.statusBarLight(): Activity {
    this@statusBarLight.window?.let {
        StatusBarUtils.setStatusBarLight(it)
    }
    return this@statusBarLight
}
