/*
 * Applies a like or unlike to a comment optimistically: the local flag and count change first and
 * a CommentLikeEvent is posted so that bound views redraw. The server request then runs, and its
 * consumers confirm the change on success or roll it back on error.
 */
package com.kuaishou.solar.video.detail.comment

import com.kuaishou.solar.video.detail.CommentRepository
import com.kuaishou.solar.video.detail.comment.events.CommentLikeEvent
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.noop
import com.kwai.middleware.imp.model.Comment
import com.velbeno.utility.AppConfig

/**
 * comment action 拓展
 * 点赞/取消点赞
 */
fun Comment.doLike() {
    // These fields change before the request is sent, so the UI reflects the tap at once instead
    // of waiting for the server.
    mLiked = true
    mLikedCount++
    RxBus.post(CommentLikeEvent(this, true))
    CommentRepository.manager.likeComment(mCommentId).subscribe(
            LikeSuccessConsumer(this),
            LikeErrorConsumer(this, AppConfig.appContext)
    ).noop()
}

fun Comment.doUnlike() {
    mLiked = false
    mLikedCount--
    RxBus.post(CommentLikeEvent(this, false))
    CommentRepository.manager.dislikeComment(mCommentId).subscribe(
            UnlikeSuccessConsumer(this),
            UnlikeErrorConsumer(this, AppConfig.appContext)
    ).noop()
}
