/*
 * Supplies the paged comment list for one video. request() fetches each page through a loader that
 * is built on first use, and each loaded Comment gets a Long id from which its item view model is
 * built.
 */
package com.kuaishou.solar.video.detail.comment

import com.kuaishou.solar.video.detail.CommentRepository
import com.kwai.app.controlviews.v2.PageListControlViewModel2
import com.kwai.middleware.imp.CommentPagerBase
import com.kwai.middleware.imp.model.Comment
import com.kwai.middleware.imp.request
import com.kwai.retrofit.response.CursorResponse
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable

class CommentsListControlViewModel(val video: VideoInfo, var targetCommentId: String?) : PageListControlViewModel2<CommentListItemControlViewModel, Comment>() {

    override fun buildChildVM(id: Long): CommentListItemControlViewModel {
        // The !! throws if id2DataMap has no entry for this id, so a child can only be built for
        // data that is already loaded.
        return CommentListItemControlViewModel(this, id2DataMap[id]!!)
    }

    // Non-numeric comment ids fall back to the comment's hash code.
    override fun getItemId(dataItem: Comment): Long {
        return dataItem.mCommentId.toLongOrNull() ?: dataItem.hashCode().toLong()
    }

    // Starts at the target comment when one is given.
    val commentPageLoader: CommentPagerBase<Comment> by lazy {
        when {
            // The loader is lazy, so changing targetCommentId after the first use has no effect.
            // An empty string counts as no target.
            targetCommentId.isNullOrEmpty() -> CommentRepository.commentPageLoader(video.videoId)
            else -> CommentRepository.targetedCommentPageLoader(video.videoId, targetCommentId!!)
        }
    }

    /**
     * The view model passes itself to the loader's request.
     */
    override fun request(): Observable<out CursorResponse<Comment>> = commentPageLoader.request(this)
}
