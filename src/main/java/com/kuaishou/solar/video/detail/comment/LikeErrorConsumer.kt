/*
 * Handles a failed like request. After the base error handling runs, it undoes the count increment
 * from doLike and posts a not-liked event, and subscribers with a matching id then reset mLiked
 * and redraw.
 */
package com.kuaishou.solar.video.detail.comment

import android.content.Context
import com.kuaishou.solar.video.detail.comment.events.CommentLikeEvent
import com.kwai.app.rx.utils.RxBus
import com.kwai.middleware.imp.model.Comment
import com.velbeno.app.activity.RxErrorConsumer

class LikeErrorConsumer(private val comment: Comment,
                        context: Context) : RxErrorConsumer(context) {

    override fun accept(throwable: Throwable) {
        super.accept(throwable)
        // RxErrorConsumer 里面有对错误的处理
        comment.mLikedCount--
        postDislikeEvent()
    }

    /**
     * 发送取消点赞事件
     */
    private fun postDislikeEvent() {
        RxBus.post(CommentLikeEvent(comment, false))
    }
}
