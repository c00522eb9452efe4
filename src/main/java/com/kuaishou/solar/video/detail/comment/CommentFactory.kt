package com.kuaishou.solar.video.detail.comment

import com.kuaishou.solar.account.AccountManager
import com.kwai.middleware.imp.model.Comment
import com.kwai.middleware.imp.model.CommentUser
import com.kwai.middleware.imp.model.SubComment

/** Builds the local copy of a comment the user just posted (shown before the list reloads). */
object CommentFactory {
    fun createComment(replyToCommentId: String, text: String): Comment {
        return SubComment().apply {
            mCommentId = "local_" + System.currentTimeMillis()
            mReplyToCommentId = replyToCommentId
            mContent = text.replace('\n', ' ')
            mTimestamp = System.currentTimeMillis()
            mCommentUser = AccountManager.getInstance().user?.toCommentUser()
                ?: CommentUser().apply { mUserId = AccountManager.getInstance().userId }
        }
    }
}
