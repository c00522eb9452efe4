/*
 * Posts a user's comment on a video and announces it in the app. comment() fills a local Comment,
 * then fetches the current user and sends the text through CommentRepository. It then stores the
 * server's id on that comment, posts an AddCommentEvent on RxBus and emits the comment. The three
 * nested Function classes split the same steps into separate pieces, and each of them changes the
 * one Comment it is given.
 */
package com.kuaishou.solar.video.detail.comment

import android.support.annotation.CheckResult
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.video.detail.CommentRepository
import com.kuaishou.solar.video.detail.comment.events.AddCommentEvent
import com.kwai.app.rx.utils.RxBus
import com.kwai.middleware.imp.model.Comment
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.solar.entity.VideoInfo
import com.kwai.middleware.imp.model.CommentAddResponse
import com.velbeno.solar.entity.UserProfile
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class SendCommentControlViewModel(videoInfo: VideoInfo) : SimpleItemViewModel<VideoInfo>(videoInfo) {

    @CheckResult
    private fun comment(text: String): Observable<Comment> {
        val comment = Comment()
        comment.mObjectId = item.videoId
        // The timestamp is the device's clock, not the server's.
        comment.mTimestamp = System.currentTimeMillis()
        // Newlines become spaces, so "a\nb" is stored as "a b". The same replacement is made on
        // the text sent to the server, so the local and sent content match.
        comment.mContent = text.replace('\n', ' ')
        // The user is set before the request is sent. The id and the event come only after the
        // server responds, so AddCommentEvent listeners see a comment that already has its server
        // id.
        return AccountManager.getInstance().userInfo
                .concatMap { userInfo ->
                    comment.mCommentUser = userInfo.toCommentUser()
                    CommentRepository.addComment(item.videoId, text.replace('\n', ' '))
                }
                .map { response ->
                    comment.mCommentId = response.commentId
                    // This map's value is thrown away by the next map, which emits the local
                    // comment instead.
                    RxBus.post(AddCommentEvent(comment))
                }
                .map { comment }
    }

    /** Sends the comment as the given user: the user goes into the local comment. */
    class UserProfileCommentSender(
        private val viewModel: SendCommentControlViewModel,
        private val comment: Comment,
        private val text: String
    ) : Function<UserProfile, ObservableSource<CommentAddResponse>> {
        override fun apply(user: UserProfile): ObservableSource<CommentAddResponse> {
            comment.mCommentUser = user.toCommentUser()
            // Newlines are replaced only in the sent text; this step never sets the comment's
            // mContent.
            return CommentRepository.addComment(viewModel.item.videoId, text.replace('\n', ' '))
        }
    }

    /** Gives the local comment the server's id and tells the lists about the new comment. */
    class CommentIdUpdater(private val comment: Comment) : Function<CommentAddResponse, CommentAddResponse> {
        override fun apply(response: CommentAddResponse): CommentAddResponse {
            comment.mCommentId = response.commentId
            // The id is set before the event is posted, so listeners get the server id.
            RxBus.post(AddCommentEvent(comment))
            return response
        }
    }

    /** Emits the (now posted) local comment. */
    class CommentReturner(private val comment: Comment) : Function<CommentAddResponse, Comment> {
        /**
         * The response is ignored; only the comment given at construction is emitted.
         */
        override fun apply(response: CommentAddResponse): Comment = comment
    }
}
