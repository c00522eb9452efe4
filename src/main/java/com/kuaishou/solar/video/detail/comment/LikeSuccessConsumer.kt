/*
 * When the like request succeeds, this posts a liked event for the comment so that subscribers
 * confirm the state. The Int result is ignored and the count is left unchanged.
 */
package com.kuaishou.solar.video.detail.comment

import com.kuaishou.solar.video.detail.comment.events.CommentLikeEvent
import com.kwai.app.rx.utils.RxBus
import com.kwai.middleware.imp.model.Comment
import io.reactivex.functions.Consumer

class LikeSuccessConsumer(private val comment: Comment) : Consumer<Int> {
    override fun accept(o: Int?) {
        postLikeEvent()
    }

    /**
     * 发送点赞事件
     */
    private fun postLikeEvent() {
        RxBus.post(CommentLikeEvent(comment, true))
    }
}
