/*
 * FrameLayout that declares itself a nested-scrolling child; the interface's other methods are met
 * by View's own methods of the same names.
 */
package com.kwai.widget.common.refresh

import android.content.Context
import android.support.v4.view.NestedScrollingChild
import android.util.AttributeSet
import android.widget.FrameLayout

class RecyclerViewBackgroundContainer : FrameLayout,NestedScrollingChild{


    constructor(context: Context) : super(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * Reports true whatever setNestedScrollingEnabled was given.
     */
    override fun isNestedScrollingEnabled(): Boolean {
        return true
    }

}
