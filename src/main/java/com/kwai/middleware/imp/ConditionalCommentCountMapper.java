/*
 * Maps a comment-list response to its comments for a refresh-style pager, always writing the next
 * cursor onto the pager. Hot comments and the count (into pageIndex) are written only when the
 * request cursor was empty; with a cursor such as "c2", only the cursor changes.
 */
package com.kwai.middleware.imp;

import android.text.TextUtils;

import com.kwai.middleware.imp.model.Comment;
import com.kwai.middleware.imp.model.CommentListResponse;

import io.reactivex.functions.Function;

import java.util.List;

final class ConditionalCommentCountMapper implements Function<CommentListResponse, List<Comment>> {
    private final PageRefresher pager;
    private final String cursor;

    ConditionalCommentCountMapper(PageRefresher pager, String cursor) {
        this.pager = pager;
        this.cursor = cursor;
    }

    @Override
    public final List<Comment> apply(CommentListResponse response) throws Exception {
        pager.cursor = response.pageCursor;
        if (TextUtils.isEmpty(cursor)) {
            pager.items = response.hotComments;
            pager.pageIndex = response.commentCount;
        }
        return response.comments;
    }
}
