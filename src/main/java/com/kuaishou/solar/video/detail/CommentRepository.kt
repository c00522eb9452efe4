package com.kuaishou.solar.video.detail

import com.kwai.middleware.imp.CommentManager
import com.kwai.middleware.imp.CommentPagerBase
import com.kwai.middleware.imp.model.Comment
import com.kwai.middleware.imp.model.CommentAddResponse
import io.reactivex.Observable

/**
 * The videos' comments through the comment middleware (key "video"): pagers for a video's list and
 * posting a new comment.
 */
object CommentRepository {
    private const val KEY = "video"

    internal val manager: CommentManager by lazy { CommentManager(KEY) }

    /** One pager per video, kept so the danmaku strip and later loads share the loaded pages. */
    private val pageLoaders = HashMap<String, CommentPagerBase<Comment>>()

    @Synchronized
    fun getPageLoader(videoId: String): CommentPagerBase<Comment> {
        return pageLoaders.getOrPut(videoId) { manager.listComments(videoId) }
    }

    /** A fresh pager over the video's comments, from the first page. */
    fun commentPageLoader(videoId: String): CommentPagerBase<Comment> = manager.listComments(videoId)

    /** A fresh pager that starts at the page holding commentId. */
    fun targetedCommentPageLoader(videoId: String, commentId: String): CommentPagerBase<Comment> =
        manager.listCommentsFrom(videoId, commentId)

    fun addComment(videoId: String, content: String): Observable<CommentAddResponse> =
        manager.addComment(videoId, content)
}
