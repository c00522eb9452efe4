package com.kuaishou.solar.video.detail.comment.events

import com.kwai.middleware.imp.model.Comment

//喜欢评论
class CommentLikeEvent(val comment: Comment, val like: Boolean)
