/*
 * Builds a new CommentUser from a UserProfile by copying the id, nickname and avatar URL; every
 * other field keeps its default.
 */
package com.kuaishou.solar.video.detail.comment

import com.kwai.middleware.imp.model.CommentUser
import com.velbeno.solar.entity.UserProfile

/**
 * User Profile to CommentUser conversion
 */
fun UserProfile.toCommentUser(): CommentUser = CommentUser()
        .apply {
            mUserId = userId
            mUserName = nickName
            mAvatar = headUrl()
        }
