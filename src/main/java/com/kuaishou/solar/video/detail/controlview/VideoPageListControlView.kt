package com.kuaishou.solar.video.detail.controlview

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kuaishou.solar.video.detail.R
import com.kuaishou.solar.video.detail.view.VerticalViewPager
import com.kuaishou.solar.video.detail.viewmodel.VideoBoxControlViewModel
import com.kuaishou.solar.video.detail.viewmodel.VideoPageListControlViewModel
import com.kwai.widget.common.AppTipsContentContainer
import com.velbeno.app.activity.GlobalErrorHandler
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.utility.Log

/**
 * The slide list of videos: one video a page on the vertical pager, pull to refresh, loading more
 * as the user nears the end. The selected page's video plays while the list is visible; the
 * listener hears of each video that becomes the current one.
 */
class VideoPageListControlView(
    private val viewPager: VerticalViewPager,
    private val swipeRefresh: SwipeRefreshLayout2,
    private val tips: AppTipsContentContainer,
    private val listener: CurrentVideoChangedListener?
) : VerticalViewPagerControlView<VideoInfo, VideoBoxControlViewModel, VideoBoxControlView, VideoPageListControlViewModel>() {

    override val recyclerView: VerticalViewPager
        get() = viewPager

    /** True while the list is on screen: the selected video may play. */
    private var shouldAutoPlay = false

    /** The page to show once the list has that many items (set before the data arrives). */
    private var pendingIndex = -1

    private val playedVideoCount = MutableLiveData<Int>().apply { value = 0 }

    var currentIndex: Int
        get() = viewPager.currentItem
        set(value) {
            val count = viewModel?.getItemCount() ?: 0
            if (value in 0 until count && viewPager.adapter != null) {
                pendingIndex = -1
                viewPager.setCurrentItem(value, false)
                selectPosition(value)
            } else {
                pendingIndex = value
            }
        }

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            selectPosition(position)
        }
    }

    override fun createDependencyView(): View = viewPager

    override fun onCreateItemControlView(parent: ViewGroup): VideoBoxControlView {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_video_box, parent, false) as ConstraintLayout
        return VideoBoxControlView(itemView)
    }

    override fun onBind(vm: VideoPageListControlViewModel) {
        super.onBind(vm)
        viewPager.addOnPageChangeListener(pageChangeListener)
        swipeRefresh.setOnRefreshListener { vm.refresh() }
        tips.errorView.findViewById<View>(R.id.tcc_errorRetryView)!!.setOnClickListener { vm.refresh() }
        vm.selectedItem.observe(lifecycleOwner, CurItemObserver())
        if (vm.getItemCount() == 0) {
            vm.load()
        }
    }

    override fun onFinishLoading(firstPage: Boolean, isCache: Boolean) {
        super.onFinishLoading(firstPage, isCache)
        swipeRefresh.isRefreshing = false
        val vm = viewModel ?: return
        if (vm.getItemCount() == 0) {
            tips.showEmpty()
            return
        }
        tips.showContent()
        if (firstPage) {
            val index = if (pendingIndex in 0 until vm.getItemCount()) pendingIndex else 0
            pendingIndex = -1
            viewPager.setCurrentItem(index, false)
            selectPosition(index)
        }
    }

    override fun onError(firstPage: Boolean, error: Throwable?) {
        super.onError(firstPage, error)
        // As RefreshablePageListControlView2 does: the global handler takes the first page's error.
        if (firstPage && error != null) {
            GlobalErrorHandler.dispatchError(error)
        }
        swipeRefresh.isRefreshing = false
        if ((viewModel?.getItemCount() ?: 0) == 0) {
            tips.showError()
        }
    }

    /** Makes the video at position the selected one and loads the next page near the end. */
    private fun selectPosition(position: Int) {
        val vm = viewModel ?: return
        val item = vm.getItem(position) ?: return
        if (vm.selectedItem.value != item) {
            vm.selectedPosition = position
            vm.selectedItem.value = item
            playedVideoCount.value = (playedVideoCount.value ?: 0) + 1
        }
        if (position >= vm.getItemCount() - 2 && vm.hasMore()) {
            vm.load()
        }
    }

    private fun currentChildVM(): VideoBoxControlViewModel? {
        val vm = viewModel ?: return null
        val item = vm.selectedItem.value ?: return null
        return vm.getListChildVM(vm.getItemId(item))
    }

    /** How many videos the user has been shown on this list. */
    fun getPlayedVideoCount(): LiveData<Int> = playedVideoCount

    fun onVisible() {
        shouldAutoPlay = true
        currentChildVM()?.start()
    }

    fun onInvisible() {
        shouldAutoPlay = false
        currentChildVM()?.pause()
    }

    fun onResume() = onVisible()

    fun onPause() = onInvisible()

    /** Pauses the video that was selected before and starts the new one. */
    inner class CurItemObserver : Observer<VideoInfo> {
        override fun onChanged(curItem: VideoInfo?) {
            val vm = viewModel ?: return
            listener?.onVideoChanged(curItem?.videoId, curItem?.author?.userId, (curItem?.duration ?: 0L).toString())
            val preItem = vm.selectedItem.previousValue
            Log.d(PlayerStat.tag, "vm.selectedPosition change: preItem = $preItem, curItem = $curItem")
            if (preItem != null && preItem != curItem) {
                vm.getListChildVM(vm.getItemId(preItem))?.let { preChildVM ->
                    preChildVM.pause()
                    preChildVM.selected.value = false
                    preChildVM.readyToLoadNextListener = null
                }
            }
            curItem?.let {
                val childVM = vm.getListChildVM(vm.getItemId(it))
                if (childVM == null) {
                    // the page is not laid out yet: retry once it is
                    viewPager.post { startWhenBound(it) }
                } else {
                    startChild(childVM)
                }
            }
        }

        private fun startWhenBound(info: VideoInfo) {
            val vm = viewModel ?: return
            if (vm.selectedItem.value == info) {
                vm.getListChildVM(vm.getItemId(info))?.let { startChild(it) }
            }
        }

        private fun startChild(childVM: VideoBoxControlViewModel) {
            if (shouldAutoPlay) {
                childVM.start()
            }
            childVM.selected.value = true
        }
    }
}
