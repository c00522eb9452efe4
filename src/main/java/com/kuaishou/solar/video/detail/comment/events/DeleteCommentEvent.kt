package com.kuaishou.solar.video.detail.comment.events

import com.kwai.middleware.imp.model.Comment

//删除评论
class DeleteCommentEvent(val comment: Comment)
