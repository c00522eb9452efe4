/*
 * Extension helpers that let activity, fragment and view code reach a BaseActivity, convert dp to
 * pixels, show or hide the soft keyboard, and get activity results through a callback.
 * toBaseActivity is the shared step for finding the BaseActivity.
 */
@file:JvmName("ActivityUtilsKt")

package com.velbeno.app.activity

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.ResultReceiver
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Context.dip2px(dpValue: Float): Int {
    val scale = this.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to nearest: density 1.5 and 3dp give 4.5 + 0.5 = 5.0, so
    // 5 px.
    return (scale * dpValue + 0.5f).toInt()
}


private fun Context.showSoftInput(focusView: View): Boolean =
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(focusView,
        1, null)

/**
 * The focused view's window token picks the window whose keyboard is hidden.
 */
fun Context.hideSoftInput(focusView: View, resultReceiver: ResultReceiver?): Boolean =
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
        focusView.windowToken, 0, resultReceiver)

/**
 * Returns false without calling the input manager when no view in the window has focus.
 */
private fun Activity.hideActivitySoftInput(): Boolean =
    this.window.currentFocus?.let { hideSoftInput(it, null) } ?: false


/**
 * Unwraps the ContextWrapper chain recursively, and throws IllegalArgumentException when no
 * BaseActivity is found in it.
 */
tailrec fun Context.toBaseActivity(): BaseActivity {
    return when (this) {
        is BaseActivity -> this
        is ContextWrapper -> baseContext.toBaseActivity()
        else -> throw IllegalArgumentException("context can not be cast to BaseActivity")
    }
}

/**
 * 获取GetActivityResult结果
 */
inline fun BaseActivity.startActivityForCallback(
    intent: Intent,
    requestCode: Int,
    cb: ActivityResultListener?
) {
    // The listener removes itself when the result for its request code arrives, so it runs at most
    // once.
    addActivityResultListener(object : ActivityResultListener {
        override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
            // Results for other request codes are ignored, and the listener stays registered.
            if (requestCode == reqCode) {
                removeActivityResultListener(this)
                // A null cb still removes the listener, so the result is dropped.
                cb?.onActivityResult(requestCode, resultCode, data)
            }
        }
    })
    // The listener is added before the launch, so it is already in place when the result comes
    // back.
    startActivityForResult(intent, requestCode)
}

/**
 * True only for RESUMED.
 */
private fun FragmentActivity.isResumed(): Boolean =
    lifecycle.getCurrentState() == Lifecycle.State.RESUMED
