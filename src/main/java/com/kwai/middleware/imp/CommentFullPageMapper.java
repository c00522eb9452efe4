/*
 * Maps a comment-list response to its comments while writing the page cursor, comment count (into
 * pageIndex) and hot comments (into items) onto the given pager on every emission.
 * listCommentsFrom uses it for the first page fetched through listHotComments.
 */
package com.kwai.middleware.imp;

import com.kwai.middleware.imp.model.Comment;
import com.kwai.middleware.imp.model.CommentListResponse;

import io.reactivex.functions.Function;

import java.util.List;

final class CommentFullPageMapper implements Function<CommentListResponse, List<Comment>> {
    private final CommentPagerBase pager;

    CommentFullPageMapper(CommentPagerBase pager) {
        this.pager = pager;
    }

    @Override
    public final List<Comment> apply(CommentListResponse response) throws Exception {
        pager.cursor = response.pageCursor;
        pager.pageIndex = response.commentCount;
        pager.items = response.hotComments;
        return response.comments;
    }
}
