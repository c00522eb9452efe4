/*
 * Extension helpers on View for one-shot layout and pre-draw callbacks, bottom slide animations,
 * soft keyboard control and dp-to-pixel conversion, plus a LayoutUtils object that exposes a few
 * of them as static methods for Java. The one-shot helpers unregister their wrapper before they
 * forward the callback. The transition builders fall back to onGlobalLayoutOnce when the view has
 * no height yet, so their animator is emitted only once a layout pass has given the view a size.
 */
package com.kwai.app.rx.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import io.reactivex.Observable

/**
 * The wrapper removes itself before it calls the listener, so the listener runs at most once even
 * if its work triggers another layout; the view is returned for chaining.
 */
fun View.onGlobalLayoutOnce(listener: ViewTreeObserver.OnGlobalLayoutListener): View {
    this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            listener.onGlobalLayout()
        }
    })
    return this
}

private inline fun View.onPreDrawOnce(listener: ViewTreeObserver.OnPreDrawListener): View {
    this.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

        // The forwarded result decides whether the current draw pass goes ahead, because returning
        // false cancels that frame.
        override fun onPreDraw(): Boolean {
            viewTreeObserver.removeOnPreDrawListener(this)
            return listener.onPreDraw()
        }
    })
    return this
}

private inline fun View.onPreDraw(listener: ViewTreeObserver.OnPreDrawListener): View {
    this.viewTreeObserver.addOnPreDrawListener(listener)
    return this
}

private inline fun View.removeOnPreDraw(listener: ViewTreeObserver.OnPreDrawListener): View {
    this.viewTreeObserver.removeOnPreDrawListener(listener)
    return this
}

// Waits for the first layout pass when the view has not been measured yet.
fun View.buildBottomInTransition(): Observable<ViewPropertyAnimator> {
    return Observable.create<ViewPropertyAnimator> {
        // A positive height means the view is already measured, so the start offset can be set at
        // once: a 300 px view starts at translationY 300 and animates to 0, rising from below its
        // place.
        if (height > 0) {
            translationY = height.toFloat()
            it.onNext(animate().translationY(0f))
        } else {
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    translationY = height.toFloat()
                    it.onNext(animate().translationY(0f))
                }
            }

            this@buildBottomInTransition.onGlobalLayoutOnce(listener)
        }
    }
}

fun View.buildBottomOutTransition(): Observable<ViewPropertyAnimator> {
    return Observable.create<ViewPropertyAnimator> {
        if (height > 0) {
            // Moves the view down by its own height, so it ends just below its laid-out position;
            // the emitter completes after this single animator.
            it.onNext(animate().translationY(height.toFloat()))
            it.onComplete()
        } else {
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    it.onNext(animate().translationY(height.toFloat()))
                    it.onComplete()
                }
            }

            this@buildBottomOutTransition.onGlobalLayoutOnce(listener)
        }
    }
}

fun View.showSoftInput() {
    val inputMgr = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // SHOW_FORCED asks for the keyboard even when the user did not open it explicitly.
    inputMgr.showSoftInput(this, InputMethodManager.SHOW_FORCED)
}

private inline fun View.showSoftInputDelay(time: Long) {
    // The call is posted to the view's message queue and runs time milliseconds later.
    this.postDelayed({ showSoftInput() }, time)
}

fun View.hideSoftInput() {
    val inputMgr = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMgr.hideSoftInputFromWindow(this.windowToken, 0)
}

private inline fun View.hideSoftInputDelay(time: Long) {
    this.postDelayed({ hideSoftInput() }, time)
}

fun View.dip2px(dpValue: Float): Int {
    val scale = this.context.resources.displayMetrics.density
    // Adding 0.5 before the truncating toInt rounds to the nearest pixel for non-negative input:
    // 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
    return (dpValue * scale + 0.5f).toInt()
}

private fun View.genDrawable(@DrawableRes drawableId: Int): Drawable {
    // The resource is resolved through the root view's resources.
    return this.rootView.resources.getDrawable(drawableId)
}

/** The layout helpers under the name their callers use. */
object LayoutUtils {
    /** Runs the listener at the next global layout only. */
    @JvmStatic
    fun addOnGlobalLayoutListener(view: View, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        // Delegates to onGlobalLayoutOnce, so the listener is removed after its first call.
        view.onGlobalLayoutOnce(listener)
    }

    /** A clicked view takes the focus from a text field: the soft input closes. */
    @JvmStatic
    fun onViewClicked(view: View) {
        view.hideSoftInput()
    }

    /** Drops the click listeners of the tree, which hold the page's control views. */
    @JvmStatic
    fun unbind(view: View?) {
        view?.setOnClickListener(null)
        if (view is android.view.ViewGroup) {
            // Walks every child depth-first, and views that are not groups end the recursion.
            for (i in 0 until view.childCount) unbind(view.getChildAt(i))
        }
    }
}
