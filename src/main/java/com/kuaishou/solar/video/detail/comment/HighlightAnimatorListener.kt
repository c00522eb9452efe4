package com.kuaishou.solar.video.detail.comment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color

/** Clears the highlight of the comment that was looked for once its animation is over. */
class HighlightAnimatorListener(
    private val listControlView: CommentsListControlView,
    private val itemControlView: CommentListItemControlView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        itemControlView.rootView.setBackgroundColor(Color.TRANSPARENT)
        listControlView.viewModel?.targetCommentId = null
    }
}
