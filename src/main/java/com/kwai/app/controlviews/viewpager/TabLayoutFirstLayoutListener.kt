/*
 * Removes itself on the first global layout callback, then selects tab 0, so it runs once and
 * expects at least one tab.
 */
package com.kwai.app.controlviews.viewpager

import android.view.ViewTreeObserver

class TabLayoutFirstLayoutListener(val controlView: TabLayoutControlView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {

        controlView.rootView.viewTreeObserver.removeGlobalOnLayoutListener(this)
        val tab = controlView.rootView.getTabAt(0)
        tab!!.select()

    }
}
