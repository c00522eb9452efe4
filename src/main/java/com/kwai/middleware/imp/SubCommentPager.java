package com.kwai.middleware.imp;

import com.kwai.middleware.imp.model.Comment;
import com.kwai.middleware.imp.model.SubComment;

import io.reactivex.Observable;

import java.util.List;

/**
 * Sub-comment pager that shares its cursor and sub-comment list with rootComment.
 */
final class SubCommentPager extends PageRefresher<SubComment> {

    final CommentManager commentManager;
    final Comment rootComment;

    SubCommentPager(CommentManager commentManager, Comment rootComment) {
        this.commentManager = commentManager;
        this.rootComment = rootComment;
        // PageLoader's constructor ran init() before rootComment was set; run it now that it is.
        init();
    }

    @Override
    protected final void init() {
        if (rootComment == null) {
            return;
        }
        // Continues after sub-comments already loaded into rootComment.
        cursor = rootComment.mSubPageCursor;
        // Sub-comments already held by the root comment count as seen
        seenKeys.addAll(Observable.fromIterable(rootComment.mSubComments)
                .map(Comment::getUniqueKey).toList().blockingGet());
    }

    @Override
    protected final Observable<List<SubComment>> fetchPage(final String cursor) {
        // The service is resolved per fetch, so the factory must be set before paging.
        return commentManager.getService().listSubComments(rootComment.mObjectId,
                rootComment.mCommentId, cursor)
                .map(new SubCommentLoadMapper(this, rootComment));
    }
}
