package com.kuaishou.solar.video.detail.comment

import android.support.annotation.CheckResult
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.video.detail.CommentRepository
import com.kuaishou.solar.video.detail.comment.events.AddCommentEvent
import com.kwai.app.rx.utils.RxBus
import com.kwai.middleware.imp.model.Comment
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable

class SendCommentControlViewModel(videoInfo: VideoInfo) : SimpleItemViewModel<VideoInfo>(videoInfo) {

    /**
     * Nothing is sent until the returned Observable is subscribed.
     */
    @CheckResult
    private fun comment(text: String): Observable<Comment> {
        val comment = Comment()
        comment.mObjectId = item.videoId
        comment.mTimestamp = System.currentTimeMillis()
        // Newlines become spaces, both locally and in the text sent to the server.
        comment.mContent = text.replace('\n', ' ')
        return AccountManager.getInstance().getUserInfo()
                .concatMap { userInfo ->
                    comment.mCommentUser = userInfo.toCommentUser()
                    CommentRepository.addComment(item.videoId, text.replace('\n', ' '))
                }
                .map { response ->
                    comment.mCommentId = response.commentId
                    // Posted only after the server returns an id, so listeners see the final
                    // mCommentId.
                    RxBus.post(AddCommentEvent(comment))
                }
                .map { comment }
    }
}
