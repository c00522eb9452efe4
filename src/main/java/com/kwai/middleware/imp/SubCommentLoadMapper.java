/*
 * Maps a sub-comment page to its sub-comments for a SubCommentPager. It writes the next cursor
 * both to the pager and to the root comment, so a later pager built from that comment resumes
 * there. Each sub-comment not already held, judged by contains, is appended to the root comment's
 * list. The returned list is the whole response, including entries that were already present.
 */
package com.kwai.middleware.imp;

import com.kwai.middleware.imp.model.Comment;
import com.kwai.middleware.imp.model.SubComment;
import com.kwai.middleware.imp.model.SubCommentListResponse;

import io.reactivex.functions.Function;

import java.util.List;

final class SubCommentLoadMapper implements Function<SubCommentListResponse, List<SubComment>> {
    private final SubCommentPager pager;
    private final Comment comment;

    SubCommentLoadMapper(SubCommentPager pager, Comment comment) {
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
