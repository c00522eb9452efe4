/*
 * Event type that carries one Comment to insert.
 */
package com.kuaishou.solar.video.detail.comment

import com.kwai.middleware.imp.model.Comment

class SubCommentInsertEvent(val item: Comment)
