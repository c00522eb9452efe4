package com.kuaishou.solar.video.detail

import io.reactivex.Observable

/** Comment actions of the video comments: like and cancel a like. */
object CommentService {
    fun likeComment(commentId: String): Observable<Int> = CommentRepository.manager.likeComment(commentId)

    fun cancelLike(commentId: String): Observable<Int> = CommentRepository.manager.dislikeComment(commentId)

    fun deleteComment(commentId: String): Observable<Int> = CommentRepository.manager.deleteComment(commentId)
}
