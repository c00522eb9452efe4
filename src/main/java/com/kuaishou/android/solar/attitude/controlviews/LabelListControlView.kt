/*
 * Shows a tag's videos in a three-column grid inside the tips recycler container. onBind installs
 * the grid, and the list base then binds the items. Every bound item logs a show through the
 * hosting activity's element logger, if it has one. A tap re-reads the view model, the tag and the
 * activity, then hands the slide activity the tag, the tapped video and the list's LLSID, cursor
 * and loaded videos.
 */
package com.kuaishou.android.solar.attitude.controlviews

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.chenzhongapp.android.solar.R
import com.kuaishou.android.solar.attitude.TagLabelListVM
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kwai.app.controlviews.base.SimpleItemControlView
import com.kwai.app.controlviews.base.SimpleListCV
import com.kwai.app.controlviews.base.SimplePageListControlViewModel
import com.kwai.log.biz.ILogElementFragment
import com.kwai.widget.common.AppTipsRecyclerViewContainer
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.solar.entity.VideoInfo

/**
 * The tag page's videos, three to a row (bound under the tips container's id). Each cover is
 * logged when shown; a tap opens the tag's videos in the slide list at that video.
 */
class LabelListControlView(root: View) : SimpleListCV<VideoInfo>(root) {

    /**
     * The dependency view and the tips container are the same view, found by the same id; the !!
     * throws if the layout lacks it.
     */
    override fun createDependencyView(): View = parentView.findViewById(R.id.tipsRecyclerViewContainer)!!

    override fun createTipsContainer(): AppTipsRecyclerViewContainer? =
            parentView.findViewById(R.id.tipsRecyclerViewContainer)

    override fun getRecyclerView(): RecyclerView = tipsContainer!!.recyclerView

    override fun onBind(vm: SimplePageListControlViewModel<VideoInfo>) {
        // Installed before super.onBind, so the grid is in place whatever the base binding does
        // with the recycler view; seven videos, for example, fill rows of 3, 3 and 1.
        getRecyclerView().layoutManager = GridLayoutManager(parentView.context, 3)
        super.onBind(vm)
    }

    override fun onCreateItemControlView(vg: ViewGroup, viewType: Int): SimpleItemControlView<out VideoInfo> =
            TagLabelListItemControlView(vg)

    @Suppress("UNCHECKED_CAST")
    override fun onBindItem(itemCV: SimpleItemControlView<out VideoInfo>, itemVM: SimpleItemViewModel<out VideoInfo>, position: Int) {
        super.onBindItem(itemCV, itemVM, position)
        val video = itemVM.item
        // Null when the activity is not an ILogElementFragment, and then shows and clicks go
        // unlogged; the generic cast is unchecked, hence the suppression above.
        val logger = (fragmentActivity as? ILogElementFragment<VideoInfo>)?.elementLogger
        logger?.logItemShow(video, position)
        itemCV.rootView.setOnClickListener {
            // These values are read at tap time, not bind time; if any is missing the tap ends
            // with nothing logged or opened.
            val vm = viewModel as TagLabelListVM? ?: return@setOnClickListener
            val tag = vm.response.value?.solarTag ?: return@setOnClickListener
            val activity = fragmentActivity ?: return@setOnClickListener
            logger?.logItemClick(video, position)
            // A null cursor is passed as an empty string, and toMutableList gives the slide page
            // its own new list of the videos loaded so far.
            ModuleProvider.getVideoDetailModule().openTagSlideVideoActivity(tag, video, vm.getLLSID(),
                    vm.getCursor() ?: "", vm.dataSource.value.toMutableList(), activity)
        }
    }
}
