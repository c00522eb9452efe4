/*
 * Backs one comment row. It builds a sub-comment list model from the parent's video and this
 * comment, and registers it and a like-state model as children keyed by view ids. Reply goes
 * through this row's sub-comment model.
 */
package com.kuaishou.solar.video.detail.comment

import com.kuaishou.solar.video.detail.R
import com.kwai.middleware.imp.model.Comment
import com.velbeno.mvvm.SimpleItemViewModel
import io.reactivex.Observable

class CommentListItemControlViewModel(val parentViewModel: CommentsListControlViewModel, comment: Comment) : SimpleItemViewModel<Comment>(comment) {

    val subCommentsListCVM = SubCommentsListControlViewModel(parentViewModel.video, comment)

    init {
        addChild(R.id.subCommentsListView.toLong(), subCommentsListCVM)
        // The like-state child wraps the same comment item as this row.
        addChild(R.id.likeStateView.toLong(), SimpleItemViewModel(item))
    }

    override fun onBind() {
        super.onBind()
    }

    fun deleteComment(comment: Comment): Observable<Comment> {
        // The shared companion function does the delete; this row's sub-comment model is not
        // involved.
        return SubCommentsListControlViewModel.deleteComment(comment)
    }

    fun replyComment(text: String, comment: Comment): Observable<Comment> {
        return subCommentsListCVM.replyComment(text, comment)
    }
}
