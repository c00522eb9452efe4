/*
 * Lists VideoInfo items in the tips container's RecyclerView as WorkCoverCV cells, and every item
 * uses the cover view type. onBindItem gives each cell a click handler that calls openLikedVideo.
 * That method hands the tapped video, the view model's cursor and a copy of the loaded list to the
 * video detail module. Without a ProfileTagViewModel or an activity, the tap does nothing.
 */
package com.dalraria.android.profile.tag

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.view.View
import com.dalraria.android.profile.R
import com.dalraria.android.profile.utils.getProfileTargetId
import com.dalraria.android.profile.work.WorkCoverCV
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kwai.app.controlviews.base.SimpleItemControlView
import com.kwai.app.controlviews.base.SimpleListCV
import com.kwai.widget.common.AppTipsRecyclerViewContainer
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.solar.entity.VideoInfo

/**
 * The grid of the videos a user liked (the profile's liked tab). A tap opens the liked videos'
 * slide list at that video.
 */
class ProfileTagListCV(parent: View) : SimpleListCV<VideoInfo>(parent) {

    /** The full-row item type (a title row); covers take one cell. */
    val gridViewType = 2
    private val coverViewType = 1

    override fun onCreateItemControlView(vg: ViewGroup, viewType: Int): SimpleItemControlView<out VideoInfo> = WorkCoverCV(vg)

    override fun createTipsContainer(): AppTipsRecyclerViewContainer? {
        return parentView.findViewById(R.id.refresh_target_view)
    }

    override fun getRecyclerView(): RecyclerView = tipsContainer!!.recyclerView

    /**
     * Every position gets the cover type, whatever the item.
     */
    override fun getItemViewType(position: Int, data: VideoInfo): Int = coverViewType

    override fun onBindItem(itemCV: SimpleItemControlView<out VideoInfo>, itemVM: SimpleItemViewModel<out VideoInfo>, position: Int) {
        super.onBindItem(itemCV, itemVM, position)
        (itemCV as? WorkCoverCV)?.onCoverClick = { openLikedVideo(it) }
    }

    private fun openLikedVideo(video: VideoInfo) {
        val vm = viewModel as? ProfileTagViewModel ?: return
        val activity = fragmentActivity ?: return
        // toMutableList makes a new list, so the detail screen does not hold the data source's own
        // list.
        val list = vm.dataSource.value.toMutableList()
        // A null cursor is passed as an empty string.
        ModuleProvider.getVideoDetailModule().openLikeSlideVideoActivity(video, "", vm.getCursor() ?: "", list, activity)
    }
}
