package com.kwai.kt.extensions

import android.arch.lifecycle.LifecycleOwner
import android.support.annotation.ColorRes
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.mvvm.ViewBinding
import com.velbeno.mvvm.ViewBindingManager

/**
 * The view with this id under the control view's root (the one it built and shows, not a new
 * one); the cast to T is unchecked.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> ViewBinding<*>.findView(@IdRes id: Int): T =
    (if (this is BaseControlView<*, *>) rootView else getRootView2()).findViewById<View>(id) as T

/** The view with this id, looked up on first use (for `by bindView(id)`). */
fun <T : View> ViewBinding<*>.bindView(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findView<T>(id) }

fun ViewBinding<*>.dpToPx(dp: Float): Int =
    (dp * getRootView2().resources.displayMetrics.density + 0.5f).toInt()

fun ViewBinding<*>.color(@ColorRes id: Int): Int = ContextCompat.getColor(getRootView2().context, id)
