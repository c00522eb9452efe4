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

fun <T : View> ViewBinding<*>.find(@IdRes id: Int): T = findView(id)

fun <T : View> ViewBinding<*>.findViewById(@IdRes id: Int): T = findView(id)

/** The view with this id, looked up on first use (for `by bindView(id)`). */
fun <T : View> ViewBinding<*>.bindView(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findView<T>(id) }

fun ViewBinding<*>.dpToPx(dp: Float): Int =
    (dp * getRootView2().resources.displayMetrics.density + 0.5f).toInt()

fun ViewBinding<*>.dp2px(dp: Float): Int = dpToPx(dp)

fun ViewBinding<*>.color(@ColorRes id: Int): Int = ContextCompat.getColor(getRootView2().context, id)

fun ViewBinding<*>.getColor(@ColorRes id: Int): Int = color(id)

/** The control-view binder of a fragment (its bindings follow the fragment's view lifecycle). */
fun Fragment.cvProvider2(): ViewBindingManager = ViewBindingManager.forFragment(this)

val Fragment.cvProvider2: ViewBindingManager
    get() = ViewBindingManager.forFragment(this)

@JvmName("cvProvider2Of")
fun cvProvider2(fragment: Fragment): ViewBindingManager = ViewBindingManager.forFragment(fragment)

fun Fragment.mvvmBinder(): ViewBindingManager = ViewBindingManager.forFragment(this)

/** The control-view binder of an activity or other lifecycle owner. */
fun LifecycleOwner.cvProvider3(): ViewBindingManager = ViewBindingManager.forLifecycleOwner(this)

@JvmName("cvProvider3Of")
fun cvProvider3(owner: LifecycleOwner): ViewBindingManager = ViewBindingManager.forLifecycleOwner(owner)

/** Binds a control view to its view model: bindView under the name most callers use. */
fun <VM : BaseViewModel, V : View> ViewBindingManager.bind(controlView: BaseControlView<VM, V>, viewModel: VM): ViewBindingManager =
    bindView(controlView, viewModel)
