/*
 * Shows a single video in the sliding video list by giving the list a request that yields only
 * that video. SingleVideoPageListCVM starts with no earlier videos, and it answers every load with
 * one fixed response that holds the video and reports no more pages.
 */
package com.kuaishou.solar.video.detail

import com.kwai.retrofit.response.CursorResponse
import com.lsjwzh.app.fragment.FrameSeenStateChangeListener
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable

class SingleVideoFragment : SlideVideoWithListFragment(), FrameSeenStateChangeListener {

    override fun createListCVM(): SlidePageWithOldDataListCVM {
        // The double-bang throws if the fragment has no video when the list model is created.
        return SingleVideoPageListCVM(video!!)
    }

    class SingleVideoPageListCVM(private val video: VideoInfo) : SlidePageWithOldDataListCVM("", arrayListOf()) {

        override fun doRealRequest(): Observable<out CursorResponse<VideoInfo>> {
            return Observable.just(object : CursorResponse<VideoInfo> {

                override fun getItems(): List<VideoInfo> {
                    return listOf(video)
                }

                override fun hasMore(): Boolean {
                    return false
                }

                override fun getCursor(): String {
                    return "no_more"
                }

            })
        }
    }
}
