/*
 * Drives the header's emoticon animation from the list's scroll state: the flag is true when
 * scrolling stops and false while dragging or settling, set on the header view model found by
 * R.id.headerView.
 */
package com.kuaishou.android.solar.attitude

import android.support.v7.widget.RecyclerView
import com.chenzhongapp.android.solar.R
import com.kuaishou.android.solar.attitude.controlviews.LabelListHeaderVM
import com.kwai.kt.extensions.cvProvider

class ScrollStateListener(private val activity: SolarTagLabelActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Any exception from the view model lookup is printed and swallowed, so later scroll
        // events still get handled.
        try {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> activity.cvProvider().getViewModel<LabelListHeaderVM>(R.id.headerView)
                        .playEmoticonAnimation.setValue(true)
                else -> activity.cvProvider().getViewModel<LabelListHeaderVM>(R.id.headerView)
                        .playEmoticonAnimation.setValue(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
