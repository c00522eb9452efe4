/*
 * Keeps playback in step with the selected item of a paged video list. When the selection changes,
 * the author panel gets the new video's details. The previously selected item's child view model
 * is paused, deselected and loses its ready-to-load-next listener. The new item's child view model
 * is started when shouldAutoPlay is set, and is marked selected. If the new child view model
 * cannot be looked up yet, a global layout listener on playerView repeats the start-and-select
 * step on a later layout pass, and a separate runnable launches the sliding guide animation on
 * playerView.
 */
package com.kuaishou.solar.video.detail.controlview

import android.arch.lifecycle.Observer
import android.view.ViewTreeObserver

import com.kuaishou.solar.video.detail.VideoSlidingGuideAnimationManager
import com.kuaishou.solar.video.detail.viewmodel.VideoBoxControlViewModel
import com.kuaishou.solar.video.detail.viewmodel.VideoPageListControlViewModel
import com.kwai.app.rx.utils.LayoutUtils
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.utility.Log

class ControlView {
    /**
     * Generic only in its signature: every value it receives is cast to VideoInfo.
     */
    inner class CurItemObserver<T> : Observer<T> {
        override fun onChanged(t: T?) {
            // A non-null value that is not a VideoInfo throws ClassCastException here; null passes
            // and skips the current-item steps below.
            val diffInfo = t as VideoInfo?
            if ((viewModel as VideoPageListControlViewModel?) != null) {
                // A missing duration becomes "0"; a duration of 15000L is passed as the string
                // "15000".
                authorPanel?.setVideoInfo(diffInfo?.videoId, diffInfo?.author?.userId, (diffInfo?.duration ?: 0L).toString())
                // The previous selection comes from the view model's selectedItem, not from the
                // observed value.
                val preItem = (viewModel as VideoPageListControlViewModel?)?.selectedItem?.previousValue
                Log.d(PlayerStat.tag, "vm.selectedPosition change: preItem = $preItem, curItem = $diffInfo")
                (preItem?.let {
                    ((viewModel as VideoPageListControlViewModel?)?.getListChildVM((viewModel!! as VideoPageListControlViewModel).getItemId(it)) as VideoBoxControlViewModel?)
                })?.let { preChildVM ->
                    preChildVM.pause()
                    // The previous item is paused and deselected before the new one is started
                    // below.
                    preChildVM.selected.value = false
                    preChildVM.setReadyToLoadNextListener(null)
                }

                diffInfo?.let {
                    // Child view models are looked up by the item id the list view model derives
                    // from the VideoInfo.
                    val childVM = (viewModel!! as VideoPageListControlViewModel).getListChildVM((viewModel!! as VideoPageListControlViewModel).getItemId(it)) as VideoBoxControlViewModel?
                    if (childVM == null) {
                        // child view model not created yet, retry once the layout is done
                        LayoutUtils.addOnGlobalLayoutListener(
                            playerView,
                            (PlayAfterLayoutListener(it))
                        )
                    } else {
                        // Without auto-play the item is still marked selected but not started.
                        if (shouldAutoPlay) {
                            childVM.start()
                        }
                        childVM.selected.value = true
                    }
                }
            }

        }
        /**
         * Runs the same steps as onChanged, taking the new item already typed as VideoInfo.
         */
        private fun handleSelectionChange(curItem: VideoInfo?) {
            if ((viewModel as VideoPageListControlViewModel?) != null) {
                authorPanel?.setVideoInfo(curItem?.videoId, curItem?.author?.userId, (curItem?.duration ?: 0L).toString())
                val preItem = (viewModel as VideoPageListControlViewModel?)?.selectedItem?.previousValue
                Log.d(
                    PlayerStat.tag, "vm.selectedPosition change: preItem = " + preItem + ", curItem = "
                            + curItem
                )
                (preItem?.let {
                    ((viewModel as VideoPageListControlViewModel?)?.getListChildVM((viewModel!! as VideoPageListControlViewModel).getItemId(it)) as VideoBoxControlViewModel?)
                })?.let { preChildVM ->
                    preChildVM.pause()
                    preChildVM.selected.value = false
                    preChildVM.setReadyToLoadNextListener(null)
                }
                curItem?.let {
                    val curVm = (viewModel!! as VideoPageListControlViewModel).getListChildVM((viewModel!! as VideoPageListControlViewModel).getItemId(it)) as VideoBoxControlViewModel?
                    if (curVm == null) {
                        // child view model not created yet, retry once the layout is done
                        LayoutUtils.addOnGlobalLayoutListener(
                            playerView,
                            (PlayAfterLayoutListener(it))
                        )
                    } else {
                        if (shouldAutoPlay) {
                            curVm.start()
                        }
                        curVm.selected.value = true
                    }
                }
            }
        }

        /**
         * Each layout pass looks the child view model up again; while it is still missing, the
         * pass does nothing.
         */
        inner class PlayAfterLayoutListener(private val info: VideoInfo) : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                ((viewModel!! as VideoPageListControlViewModel).getListChildVM((viewModel!! as VideoPageListControlViewModel).getItemId(info)) as VideoBoxControlViewModel?)?.let { curVm ->
                    if (shouldAutoPlay) {
                        curVm.start()
                    }
                    curVm.selected.value = true
                }
            }
        }
    }

    /**
     * Starts the sliding guide animation on playerView when run, for example when posted to a
     * handler or view.
     */
    inner class ControlViewRunnable : Runnable {
        override fun run() {
            VideoSlidingGuideAnimationManager.startSlidingAnimation(playerView)
        }
    }
}
