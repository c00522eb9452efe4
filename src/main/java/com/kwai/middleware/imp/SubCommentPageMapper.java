/*
 * Maps a sub-comment page to its sub-comments for a CommentPagerBase. It stores the next cursor on
 * the pager and on the root comment's mSubPageCursor, and appends to mSubComments only entries
 * that contains does not find. For example, if the comment holds A and the page brings A and B,
 * only B is added, yet A and B are both returned.
 */
package com.kwai.middleware.imp;

import com.kwai.middleware.imp.model.Comment;
import com.kwai.middleware.imp.model.SubComment;
import com.kwai.middleware.imp.model.SubCommentListResponse;

import io.reactivex.functions.Function;

import java.util.List;

final class SubCommentPageMapper implements Function<SubCommentListResponse, List<SubComment>> {
    private final CommentPagerBase pager;
    private final Comment comment;

    SubCommentPageMapper(CommentPagerBase pager, Comment comment) {
        this.pager = pager;
        this.comment = comment;
    }

    @Override
    public final List<SubComment> apply(SubCommentListResponse response) throws Exception {
        pager.cursor = response.pageCursor;
        comment.mSubPageCursor = response.pageCursor;
        for (SubComment subComment : response.subComments) {
            if (!comment.mSubComments.contains(subComment)) {
                comment.mSubComments.add(subComment);
            }
        }
        return response.subComments;
    }
}
