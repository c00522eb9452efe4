/*
 * When the unlike request succeeds, this posts a not-liked event for the comment. The Int result
 * is ignored and the count is left unchanged.
 */
package com.kuaishou.solar.video.detail.comment

import com.kuaishou.solar.video.detail.comment.events.CommentLikeEvent
import com.kwai.app.rx.utils.RxBus
import com.kwai.middleware.imp.model.Comment
import io.reactivex.functions.Consumer

class UnlikeSuccessConsumer(private val comment: Comment) : Consumer<Int> {
    override fun accept(o: Int?) {
        postUnlikeEvent()
    }

    private fun postUnlikeEvent() {
        RxBus.post(CommentLikeEvent(comment, false))
    }
}
