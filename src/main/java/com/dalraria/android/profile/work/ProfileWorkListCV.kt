/*
 * Maps each list item to a row kind by its class: VideoInfo gets a cover row and KuaishouInfo a
 * title row, and any other class throws. Rows are built by onCreateItemControlView from the kind
 * that getItemViewType picks. The tips container is found in the parent view, and getRecyclerView
 * reads the recycler view from it.
 */
package com.dalraria.android.profile.work

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.kwai.app.controlviews.base.SimpleItemControlView
import com.kwai.app.controlviews.base.SimpleListCV
import com.kwai.widget.common.AppTipsRecyclerViewContainer
import com.dalraria.android.profile.R
import com.velbeno.solar.entity.KuaishouInfo
import com.velbeno.solar.entity.VideoInfo

class ProfileWorkListCV(parent: View) : SimpleListCV<Any>(parent) {

    private val viewTypeCover = 1
    val viewTypeTitle = 2

    override fun onCreateItemControlView(vg: ViewGroup, viewType: Int): SimpleItemControlView<out Any> {
        return when (viewType) {
            // Each kind must match a value returned by getItemViewType, or creating the row throws
            // here.
            viewTypeCover -> WorkCoverCV(vg)
            viewTypeTitle -> WorkTitleCV(vg)
            else -> throw RuntimeException("viewType not support!!")
        }
    }

    override fun createTipsContainer(): AppTipsRecyclerViewContainer? {
        return parentView.findViewById(R.id.refresh_target_view)
    }

    /**
     * The `!!` throws if createTipsContainer found no view with that id in the parent layout.
     */
    override fun getRecyclerView(): RecyclerView = tipsContainer!!.recyclerView

    /**
     * The position is ignored, so the same object gives the same kind anywhere in the list.
     */
    override fun getItemViewType(position: Int, data: Any): Int {
        return when (data) {
            is VideoInfo -> viewTypeCover
            is KuaishouInfo -> viewTypeTitle
            else -> throw RuntimeException("data not support!!")
        }
    }

    // Title rows span the full row of three columns, covers take one cell.
    private fun getItemSpanSize(position: Int): Int {
        return when (adapter.getItemViewType(position)) {
            viewTypeTitle -> 3
            else -> 1
        }
    }

}
