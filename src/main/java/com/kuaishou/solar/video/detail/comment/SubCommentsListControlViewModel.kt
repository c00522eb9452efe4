package com.kuaishou.solar.video.detail.comment

import com.kuaishou.solar.video.detail.CommentRepository
import com.kwai.app.controlviews.v2.ListControlViewModel2
import com.kwai.middleware.imp.CommentPagerBase
import com.kwai.middleware.imp.model.Comment
import com.kwai.middleware.imp.model.SubComment
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The replies under one comment: the ones that came with the comment first, more pages on
 * demand, and a reply posted by the user.
 */
class SubCommentsListControlViewModel(private val video: VideoInfo, private val rootComment: Comment) :
    ListControlViewModel2<SubCommentListItemControlViewModel, SubComment>() {

    private val pager: CommentPagerBase<SubComment> by lazy { CommentRepository.manager.listSubComments(rootComment) }
    private val requests = CompositeDisposable()

    init {
        dataSource.value = ArrayList(rootComment.mSubComments)
    }

    fun getVideoInfo(): VideoInfo = video

    override fun buildChildVM(id: Long): SubCommentListItemControlViewModel =
        SubCommentListItemControlViewModel(this, id2DataMap[id]!!)

    override fun getItemId(dataItem: SubComment): Long =
        dataItem.mCommentId?.toLongOrNull() ?: dataItem.hashCode().toLong()

    /** More replies can be loaded: the comment's reply cursor is not at its end. */
    fun hasMore(): Boolean = !pager.isNoMore && !rootComment.mSubPageCursor.isNullOrEmpty()

    /** Appends the next page of replies. */
    fun loadMore() {
        requests.add(pager.loadNextPage()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                val list = ArrayList(dataSource.value)
                page.filterNot { list.contains(it) }.forEach { list.add(it) }
                dataSource.value = list
            }, { }))
    }

    /** Loads the replies again from the first page. */
    fun reload() {
        requests.add(pager.loadFirstPage()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page -> dataSource.value = ArrayList(page) }, { }))
    }

    /** Posts text as a reply to comment; emits the comment once the server took it. */
    fun replyComment(text: String, comment: Comment): Observable<Comment> {
        return CommentRepository.manager.replyComment(video.videoId, text.replace('\n', ' '), comment.mCommentId)
            .map { comment }
    }

    override fun onCleared() {
        requests.clear()
        super.onCleared()
    }

    companion object {
        /** Deletes the comment on the server; emits it when done. */
        fun deleteComment(comment: Comment): Observable<Comment> =
            CommentRepository.manager.deleteComment(comment.mCommentId).map { comment }
    }
}
