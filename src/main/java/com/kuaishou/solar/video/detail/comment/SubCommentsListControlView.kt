/*
 * Gives the list base the LinearListView passed in, both as its dependency view and as the list to
 * fill, and builds a SubCommentListItemControlView for each row inside the parent group.
 */
package com.kuaishou.solar.video.detail.comment

import android.view.ViewGroup
import com.kuaishou.solar.video.detail.view.LinearListView
import com.kwai.middleware.imp.model.SubComment

/** The replies under a comment, one row each, in a linear list. */
class SubCommentsListControlView(private val listView: LinearListView) :
    LinearListControlView2<SubComment, SubCommentListItemControlViewModel, SubCommentListItemControlView, SubCommentsListControlViewModel>() {

    override fun createDependencyView(): LinearListView = listView

    override fun getLinearListView(): LinearListView = listView

    override fun onCreateItemControlView(vg: ViewGroup): SubCommentListItemControlView = SubCommentListItemControlView(vg)
}
