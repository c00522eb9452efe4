package com.kuaishou.solar.video.detail.comment.events

import com.kwai.middleware.imp.model.Comment

//添加评论
class AddCommentEvent(val comment: Comment)
