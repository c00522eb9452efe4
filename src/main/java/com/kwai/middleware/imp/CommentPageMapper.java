/*
 * Maps a comment-list response to its comments and always stores the next cursor on the pager. Hot
 * comments and the count (into pageIndex) are stored only when this mapper was built for an empty
 * cursor, meaning the first page.
 */
package com.kwai.middleware.imp;

import android.text.TextUtils;

import com.kwai.middleware.imp.model.Comment;
import com.kwai.middleware.imp.model.CommentListResponse;

import io.reactivex.functions.Function;

import java.util.List;

final class CommentPageMapper implements Function<CommentListResponse, List<Comment>> {
    private final CommentPagerBase pager;
    private final String cursor;

    CommentPageMapper(CommentPagerBase pager, String cursor) {
        this.pager = pager;
        this.cursor = cursor;
    }

    @Override
    public final List<Comment> apply(CommentListResponse response) throws Exception {
        pager.cursor = response.pageCursor;
        // Example: cursor "" or null stores all three fields, while cursor "c2" updates only
        // pager.cursor.
        if (TextUtils.isEmpty(cursor)) {
            pager.pageIndex = response.commentCount;
            pager.items = response.hotComments;
        }
        return response.comments;
    }
}
