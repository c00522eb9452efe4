/*
 * Rolls back a failed unlike. Base error handling runs first, then the count decremented by
 * doUnlike is restored and a liked event is posted so subscribers set mLiked back to true.
 */
package com.kuaishou.solar.video.detail.comment

import android.content.Context
import com.kuaishou.solar.video.detail.comment.events.CommentLikeEvent
import com.kwai.app.rx.utils.RxBus
import com.kwai.middleware.imp.model.Comment
import com.velbeno.app.activity.RxErrorConsumer

class UnlikeErrorConsumer(private val comment: Comment,
                          context: Context) : RxErrorConsumer(context) {

    override fun accept(throwable: Throwable) {
        super.accept(throwable)
        // RxErrorConsumer 里面有对错误的处理
        comment.mLikedCount++
        postLikeEvent()
    }

    private fun postLikeEvent() {
        RxBus.post(CommentLikeEvent(comment, true))
    }
}
