/*
 * Item view model for one sub-comment. On bind, it adds a child view model for the same
 * sub-comment under the likeStateView id, then runs the base bind.
 */
package com.kuaishou.solar.video.detail.comment

import com.kuaishou.solar.video.detail.R
import com.kwai.middleware.imp.model.SubComment
import com.velbeno.mvvm.SimpleItemViewModel

class SubCommentListItemControlViewModel(val parentViewModel: SubCommentsListControlViewModel, item: SubComment) : SimpleItemViewModel<SubComment>(item) {
    override fun onBind() {
        addChild(R.id.likeStateView.toLong(), SimpleItemViewModel<SubComment>(item))
        super.onBind()
    }
}
