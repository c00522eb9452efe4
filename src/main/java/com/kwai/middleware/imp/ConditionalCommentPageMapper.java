/*
 * Maps a comment-list response to its comments, always storing the next cursor on a
 * CommentPagerBase. The count (into pageIndex) and hot comments are stored only if the request
 * cursor was empty. listCommentsFrom builds this mapper only for non-empty cursors, so there only
 * the cursor changes.
 */
package com.kwai.middleware.imp;

import android.text.TextUtils;

import com.kwai.middleware.imp.model.Comment;
import com.kwai.middleware.imp.model.CommentListResponse;

import io.reactivex.functions.Function;

import java.util.List;

final class ConditionalCommentPageMapper implements Function<CommentListResponse, List<Comment>> {
    private final CommentPagerBase pager;
    private final String cursor;

    ConditionalCommentPageMapper(CommentPagerBase pager, String cursor) {
        this.pager = pager;
        this.cursor = cursor;
    }

    @Override
    public final List<Comment> apply(CommentListResponse response) throws Exception {
        pager.cursor = response.pageCursor;
        if (TextUtils.isEmpty(cursor)) {
            pager.pageIndex = response.commentCount;
            pager.items = response.hotComments;
        }
        return response.comments;
    }
}
