/*
 * Maps a comment-list response to its comments and, as a side effect, copies the response's page
 * cursor, hot comments and comment count into the pager's cursor, items and pageIndex every time,
 * whatever cursor was requested.
 */
package com.kwai.middleware.imp;

import com.kwai.middleware.imp.model.Comment;
import com.kwai.middleware.imp.model.CommentListResponse;

import io.reactivex.functions.Function;

import java.util.List;

final class CommentCountPageMapper implements Function<CommentListResponse, List<Comment>> {
    private final PageRefresher pager;

    CommentCountPageMapper(PageRefresher pager) {
        this.pager = pager;
    }

    @Override
    public final List<Comment> apply(CommentListResponse response) throws Exception {
        pager.cursor = response.pageCursor;
        pager.items = response.hotComments;
        pager.pageIndex = response.commentCount;
        return response.comments;
    }
}
