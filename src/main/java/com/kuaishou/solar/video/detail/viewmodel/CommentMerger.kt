package com.kuaishou.solar.video.detail.viewmodel

import com.kwai.middleware.imp.CommentPagerBase
import com.kwai.middleware.imp.model.Comment
import io.reactivex.functions.Function
import java.util.LinkedHashSet

/**
 * Merges the comments the loader already holds with a newly loaded page,
 * keeping their order and dropping duplicates.
 */
class CommentMerger(private val commentPageLoader: CommentPagerBase<Comment>) :
    Function<List<Comment>, List<Comment>> {

    override fun apply(page: List<Comment>): List<Comment> {
        // Seeding with the held items keeps them first; a new comment equal to one already held is
        // dropped, not moved.
        val comments = LinkedHashSet<Comment>(commentPageLoader.items)
        comments.addAll(page)
        return comments.toMutableList()
    }
}
