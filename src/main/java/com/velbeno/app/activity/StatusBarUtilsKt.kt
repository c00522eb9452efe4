/*
 * Extension functions on Window that change status-bar and layout flags, each returning the same
 * Window so calls can be chained. fullScreen and immersive both let the window draw its own
 * system-bar background, clear translucent status, call statusBarLight and make the status bar
 * transparent. Because statusBarLight and statusBarDark assign decorView.systemUiVisibility
 * instead of adding to it, whichever runs last decides the final flags.
 */
package com.velbeno.app.activity

import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/**
 * Android accepts requestFeature only before the window's content is set, so this must run before
 * setContentView.
 */
private fun Window.requestNoTitle() {
    requestFeature(Window.FEATURE_NO_TITLE)
}

/**
 * 获取根视图.
 */
fun Window.getContentView(): ViewGroup = decorView.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
    ?: decorView as ViewGroup

fun Window.fullScreen(): Window {
    addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
    setFormat(PixelFormat.TRANSLUCENT)
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    statusBarLight()
    statusBarColor = Color.TRANSPARENT
    return this
}

fun Window.immersive(): Window {
    clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
    setFormat(PixelFormat.TRANSLUCENT)
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

    // On M and later, statusBarLight below replaces this value and also adds the light-status-bar
    // flag; before M it stays as set here.
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    return this.apply {
        statusBarLight()
        statusBarColor = Color.TRANSPARENT
    }
}

private fun Window.addStatusBarPadding(): Window {
    // A top padding of 24 dp, converted to pixels by dip2px, keeps content below the status bar,
    // and the white background fills that strip.
    getContentView().setPadding(0, context.dip2px(24f), 0, 0)
    getContentView().setBackgroundColor(Color.WHITE)
    return this
}

private fun Window.removeStatusBarPadding(): Window {
    getContentView().setPadding(0, 0, 0, 0)
    getContentView().requestLayout()
    return this
}

/**
 * 状态栏字体黑色
 */
fun Window.statusBarLight(): Window {
    // Plain assignment drops every system UI flag set earlier on the decor view, including any set
    // by immersive before this call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN /*全屏模式，状态栏不占用空间*/or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    return this
}

/**
 * 状态栏字体白色
 */
fun Window.statusBarDark(): Window {
    // Leaving out SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives light status-bar icons; below M nothing is
    // changed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    return this
}

private fun Window.softInputNothing(): Window {
    setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    return this
}
