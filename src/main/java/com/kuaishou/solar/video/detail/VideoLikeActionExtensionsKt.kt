/*
 * Provides optimistic like and unlike actions on a VideoInfo. Each action changes isLiked and
 * likeCount locally first, then calls the "video" InteractApi. On success the callback posts a
 * LikeStateEvent with the new state. On failure it reverses the local change, posts the restored
 * state and sends the error task to uiHandler. like builds its callback inline, while cancelLike
 * hands the reversal to CancelLikeCallback.
 */
package com.kuaishou.solar.video.detail

import com.kuaishou.solar.video.detail.viewmodel.uiHandler
import com.kwai.app.rx.utils.RxBus
import com.kwai.middleware.InteractApi
import com.kwai.middleware.InteractBiz
import com.kwai.middleware.azeroth.network.EmptyResponse
import com.kwai.middleware.azeroth.device.Callback
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.solar.event.LikeStateEvent

/**
 * The InteractBiz instance for "video" is looked up again on every call.
 */
fun api(): InteractApi {
    return InteractBiz.getInstance("video").interactApi
}

fun VideoInfo.like() {
    this.isLiked = true
    // The count is raised before the request is sent, so a failure must take exactly one back off.
    this.likeCount = this.likeCount + 1
    api().addInteract(this.videoId, object : Callback<EmptyResponse> {
        override fun onSuccess(data: EmptyResponse?) {
            notifyLikeStateChanged()
        }

        override fun onError(throwable: Throwable?) {
            this@like.isLiked = false
            this@like.likeCount = this@like.likeCount - 1
            RxBus.post(LikeStateEvent(this@like, false))
            uiHandler.post(LikeErrorTask(throwable))
        }

        private fun notifyLikeStateChanged() {
            RxBus.post(LikeStateEvent(this@like, true))
        }
    })
}

private fun VideoInfo.cancelLike() {
    this.isLiked = false
    // For example, a count of 5 drops to 4 here, and CancelLikeCallback restores it to 5 if the
    // server refuses.
    this.likeCount = this.likeCount - 1
    api().removeInteract(this.videoId, CancelLikeCallback(this))
}

/** Likes the video (optimistically; reverted when the server refuses). */
fun likeVideo(video: VideoInfo) = video.like()

/** Cancels the like of the video (optimistically; restored when the server refuses). */
fun unlikeVideo(video: VideoInfo) = video.cancelLike()
