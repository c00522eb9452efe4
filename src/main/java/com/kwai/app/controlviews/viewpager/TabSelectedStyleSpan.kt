/*
 * A bold StyleSpan that applies bold only while its tab is selected, checked each time the text is
 * drawn.
 */
package com.kwai.app.controlviews.viewpager

import android.graphics.Typeface
import android.support.design.widget.TabLayout
import android.text.TextPaint
import android.text.style.StyleSpan

class TabSelectedStyleSpan(private val tab: TabLayout.Tab) : StyleSpan(Typeface.BOLD) {

    override fun updateDrawState(ds: TextPaint) {
        if (tab.isSelected) {
            super.updateDrawState(ds)
        }
    }
}
