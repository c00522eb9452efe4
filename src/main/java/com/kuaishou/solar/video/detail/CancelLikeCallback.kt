/*
 * Handles the server reply to removing a like. On success it posts the unliked state on RxBus. On
 * failure it undoes the optimistic change made by cancelLike and reports the error through
 * uiHandler.
 */
package com.kuaishou.solar.video.detail

import com.kuaishou.solar.video.detail.viewmodel.uiHandler
import com.kwai.app.rx.utils.RxBus
import com.kwai.middleware.azeroth.network.EmptyResponse
import com.kwai.middleware.azeroth.device.Callback
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.solar.event.LikeStateEvent

class CancelLikeCallback(videoInfo: VideoInfo) : Callback<EmptyResponse> {
    private val videoInfo: VideoInfo = videoInfo

    override fun onSuccess(data: EmptyResponse?) {
        notifyLikeStateChanged()
    }

    override fun onError(throwable: Throwable?) {
        // The flag and count are restored before the event is posted, so listeners read the liked
        // values back.
        videoInfo.isLiked = true
        videoInfo.likeCount = videoInfo.likeCount + 1L
        RxBus.post(LikeStateEvent(videoInfo, true))
        uiHandler.post(CancelLikeErrorTask(throwable))
    }

    private fun notifyLikeStateChanged() {
        RxBus.post(LikeStateEvent(videoInfo, false))
    }
}
