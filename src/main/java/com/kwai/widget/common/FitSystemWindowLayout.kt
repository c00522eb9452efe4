/*
 * Pads a FrameLayout by window insets kept in a shared static slot, using the stable inset for the
 * bottom edge.
 */
package com.kwai.widget.common

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

class FitSystemWindowLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmStatic
        var activityWindowInsert: WindowInsets? = null
    }

    init {
        // Read once at construction; a layout built while the slot is null gets no padding and is
        // never updated.
        activityWindowInsert?.run {
            this@FitSystemWindowLayout.setPadding(systemWindowInsetLeft, systemWindowInsetTop,
                    systemWindowInsetRight, stableInsetBottom)
        }
    }
}
