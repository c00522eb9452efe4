/*
 * Lays out the tag square as a two-column grid whose first cell spans both columns. The span
 * lookup and getItemViewType both key on position 0, so the wide cell always gets the header item
 * view. Both item views share the list view model's playEmoticonAnimation. A bound item logs a
 * show through the base's element logger, and a tap logs a click and opens the square slide page
 * when the feed has both a tag and a video.
 */
package com.kuaishou.android.solar.attitude.controlviews

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.chenzhongapp.android.solar.R
import com.kuaishou.android.solar.attitude.SolarTagSquareListVM
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kwai.app.controlviews.base.SimpleItemControlView
import com.kwai.app.controlviews.base.SimpleListCV
import com.kwai.app.controlviews.base.SimplePageListControlViewModel
import com.kwai.recycler.RefreshManager
import com.kwai.widget.common.AppTipsRecyclerViewContainer
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.solar.entity.SolarTagVideoFeed

/**
 * The tag square: the first tag as a full-width header, the others two to a row. Each row is
 * logged when shown; a tap opens the tag's videos on the square slide page.
 */
class SquareControlView(root: View) : SimpleListCV<SolarTagVideoFeed>(root) {

    /**
     * View types returned by getItemViewType and matched in onCreateItemControlView.
     */
    private val headerType = 1
    private val normalType = 2

    override fun createDependencyView(): View = parentView

    override fun createTipsContainer(): AppTipsRecyclerViewContainer? =
            parentView.findViewById(R.id.tipsRecyclerViewContainer)

    override fun getRecyclerView(): RecyclerView = tipsContainer!!.recyclerView

    /** The square has no pull-to-refresh: a refresh manager without a gesture loads the first page on bind. */
    override fun createRefreshable(): RefreshManager.Refreshable? = object : RefreshManager.Refreshable {
        // None of these hooks does anything or keeps the listeners it gets, so this object never
        // fires a refresh callback.
        override fun addOnRefreshListener(onRefreshListener: RefreshManager.OnRefreshListener?) {}
        override fun removeOnRefreshListener(onRefreshListener: RefreshManager.OnRefreshListener?) {}
        override fun clearOnRefreshListener() {}
        override fun startRefresh() {}
        override fun endRefresh() {}
    }

    override fun onBind(vm: SimplePageListControlViewModel<SolarTagVideoFeed>) {
        getRecyclerView().layoutManager = GridLayoutManager(parentView.context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Position 0 takes both spans and every other position one: five feeds give the
                // header alone, then rows of 2 and 2.
                override fun getSpanSize(position: Int): Int = if (position == 0) 2 else 1
            }
        }
        super.onBind(vm)
    }

    override fun getItemViewType(position: Int, data: SolarTagVideoFeed): Int =
            if (position == 0) headerType else normalType

    override fun onCreateItemControlView(vg: ViewGroup, viewType: Int): SimpleItemControlView<out SolarTagVideoFeed> {
        // Null when no view model is bound; both item kinds then get no shared play flag.
        val playing = (viewModel as SolarTagSquareListVM?)?.playEmoticonAnimation
        return if (viewType == headerType) SquareListHeaderItemCV(playing, vg) else SquareListNormalItemCV(playing, vg)
    }

    override fun onBindItem(itemCV: SimpleItemControlView<out SolarTagVideoFeed>, itemVM: SimpleItemViewModel<out SolarTagVideoFeed>, position: Int) {
        super.onBindItem(itemCV, itemVM, position)
        val feed = itemVM.item
        // Logged on every bind, so an item bound again when it scrolls back is logged again.
        elementLogger?.logItemShow(feed, position)
        itemCV.rootView.setOnClickListener {
            val tag = feed.solarTag
            val video = feed.video
            val activity = fragmentActivity
            // The tap does nothing unless the feed has both a tag and a video and the control view
            // still has an activity.
            if (tag != null && video != null && activity != null) {
                elementLogger?.logItemClick(feed, position)
                ModuleProvider.getVideoDetailModule().openSquareTagSlideVideoActivity(tag, video, activity)
            }
        }
    }
}
