/*
 * Gives each key one comment manager that lazily builds its CommentApi from the static factory and
 * wraps the service calls with argument checks. Add and reply calls reject empty or over-long
 * content as an error Observable. Delete, like, dislike, report and count calls forward straight
 * to the service. Pager builders pair a fetchPage override with a mapper, and that mapper writes
 * the next cursor and first-page data back into the pager as each response passes through. The
 * async variants subscribe at once and hand the result or the error to an ActionCallback. The
 * factory must be assigned before any call, since every path runs checkNotNull on it.
 */
package com.kwai.middleware.imp;

import android.annotation.SuppressLint;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwai.middleware.imp.internal.CommentException;
import com.kwai.middleware.imp.model.Comment;
import com.kwai.middleware.imp.model.CommentAddResponse;
import com.kwai.middleware.imp.model.CommentCountResponse;
import com.kwai.middleware.imp.model.SubComment;
import com.kwai.middleware.imp.support.ActionCallback;
import com.kwai.middleware.imp.support.ErrorConsumer;
import com.kwai.middleware.imp.support.NoOpConsumer;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.kwai.middleware.imp.support.Preconditions2.checkNotNull;
import static com.kwai.middleware.imp.support.StringUtils2.getStringNotNull;

public class CommentManager {

    /**
     * Limit compared against String.length(), so it counts UTF-16 units. A 256-unit text passes,
     * while a 257-unit or empty one becomes a CommentException with code 1001.
     */
    public static final int MAX_CONTENT_LENGTH = 256;
    /**
     * Static and shared by all managers. getService reads it only until an instance has built its
     * service, so replacing it later does not affect managers that already hold one.
     */
    public static CommentServiceFactory factory;
    /**
     * volatile so the double-checked initialisation in getService publishes a fully built service
     * to other threads.
     */
    private volatile CommentApi service;
    /**
     * Used both as the argument to factory.createService and as the map key in getInstance.
     */
    private String key;

    public CommentManager(@NonNull String key) {
        this.key = key;
    }

    /**
     * Double-checked lazy creation, locking on this manager. At most one service is built per
     * manager, and later calls return the cached reference without locking.
     */
    @NonNull
    final CommentApi getService() {
        checkNotNull(factory, "factory must be register!");
        if (service == null) {
            synchronized (this) {
                if (service == null) {
                    service = factory.createService(key);
                }
            }
        }
        return service;
    }

    /**
     * Managers are cached per key in InstanceHolder and never removed. The second containsKey
     * inside the lock stops two racing threads from each creating a manager for the same key.
     */
    private static CommentManager getInstance(@NonNull String key) {
        Map<String, CommentManager> instances = InstanceHolder.instances;
        if (!instances.containsKey(key)) {
            synchronized (InstanceHolder.class) {
                if (!instances.containsKey(key)) {
                    instances.put(key, new CommentManager(key));
                }
            }
        }
        return instances.get(key);
    }

    private static void setFactory(CommentServiceFactory factory) {
        CommentManager.factory = factory;
    }

    /**
     * The content test runs before getService is reached, so an invalid text never touches the
     * service. For example, null or "" yields the 1001 error, and so does a 300-character string.
     * A null extra is passed through getStringNotNull before the call.
     */
    @CheckResult
    private Observable<CommentAddResponse> addCommentChecked(@NonNull String objectId, @NonNull String content, @Nullable String extra) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(objectId, "objectId must nonnull!");
        // The null checks above run as soon as the method is called. Bad content instead comes
        // back as a CommentException inside the returned Observable.
        if (TextUtils.isEmpty(content) || content.length() > MAX_CONTENT_LENGTH) {
            return Observable.error(new CommentException(1001,
                    "comment content illegal."));
        }
        return getService().addComment(objectId, content, getStringNotNull(extra));
    }

    /**
     * Passes "" as extra.
     */
    @CheckResult
    public final Observable<CommentAddResponse> addComment(@NonNull String objectId, @NonNull String content) {
        return addCommentChecked(objectId, content, "");
    }

    /**
     * Same content rule and error code as addCommentChecked, plus a required commentId to reply
     * to. Unlike addCommentChecked, extra is forwarded to addReply as given.
     */
    @CheckResult
    private Observable<CommentAddResponse> replyChecked(@NonNull String objectId,
                                                      @NonNull String content,
                                                      @NonNull String commentId,
                                                      @Nullable String extra) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(objectId, "objectId must nonnull!");
        checkNotNull(commentId, "commentId must nonnull! try `addComment` instead?");
        if (TextUtils.isEmpty(content) || content.length() > MAX_CONTENT_LENGTH) {
            return Observable.error(new CommentException(1001,
                    "comment content to long."));
        }
        return getService().addReply(objectId, content, commentId, extra);
    }

    /**
     * Passes "" as extra.
     */
    @CheckResult
    public final Observable<CommentAddResponse> replyComment(@NonNull String objectId, String content, String commentId) {
        return replyChecked(objectId, content, commentId, "");
    }

    @CheckResult
    private Observable<CommentCountResponse> getCommentCount(@NonNull String objectId) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(objectId, "objectId must nonnull!");
        return getService().getCommentCount(objectId);
    }

    /**
     * Returns the service's Observable unchanged. This method and the like and dislike calls below
     * check only the factory and commentId.
     */
    @CheckResult
    public final Observable<Integer> deleteComment(@NonNull String commentId) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(commentId, "commentId must nonnull!");
        return getService().deleteComment(commentId);
    }

    @CheckResult
    public final Observable<Integer> likeComment(@NonNull String commentId) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(commentId, "commentId must nonnull!");
        return getService().likeComment(commentId);
    }

    @CheckResult
    public final Observable<Integer> dislikeComment(@NonNull String commentId) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(commentId, "commentId must nonnull!");
        // The dislike action maps to the service's unlikeComment.
        return getService().unlikeComment(commentId);
    }

    /**
     * objectId, userId and extra may be null and are normalised through getStringNotNull. reason
     * and commentId are required.
     */
    @CheckResult
    private Observable<Integer> reportChecked(@Nullable String objectId, @Nullable String userId,
                                             @NonNull String reason, @NonNull String commentId,
                                             @Nullable String extra) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(commentId, "commentId must nonnull!");
        checkNotNull(reason, "reason must nonnull!");
        return getService().reportComment(getStringNotNull(objectId), getStringNotNull(userId),
                reason, commentId, getStringNotNull(extra));
    }

    /**
     * Each page goes through HotCommentPageMapper. That mapper records the hot comments and count
     * only when the requested cursor is empty, meaning on the first page; later pages update only
     * the cursor.
     */
    @CheckResult
    private PageRefresher<Comment> listHotComments(@NonNull String objectId) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(objectId, "objectId must nonnull!");
        return new PageRefresher<Comment>() {

            @Override
            protected final Observable<List<Comment>> fetchPage(String cursor) {
                return getService().listComments(objectId, cursor)
                        .map(new HotCommentPageMapper(this, cursor));
            }
        };
    }

    /**
     * new Pager every time.
     */
    @CheckResult
    public final CommentPagerBase<Comment> listComments(@NonNull String objectId) {
        // A fresh pager has its own cursor and seen-key state, so two pagers for the same objectId
        // page independently.
        checkNotNull(factory, "factory must be register!");
        checkNotNull(objectId, "objectId must nonnull!");
        // CommentPagerBase.loadFirstPage calls fetchPage with "", which makes CommentPageMapper
        // also store the hot comments and count for that first response.
        return new CommentPagerBase<Comment>() {

            @Override
            protected final Observable<List<Comment>> fetchPage(final String cursor) {
                return getService().listComments(objectId, cursor)
                        .map(new CommentPageMapper(this, cursor));
            }
        };
    }

    /**
     * The first page comes from listHotComments anchored at commentId instead of from
     * listComments. Later pages follow the normal cursor-based list.
     */
    @CheckResult
    public final CommentPagerBase<Comment> listCommentsFrom(@NonNull String objectId,
                                                                  @NonNull String commentId) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(objectId, "objectId must nonnull!");
        checkNotNull(commentId, "commentId must nonnull!");
        return new CommentPagerBase<Comment>() {
            // Starts a fresh seen-key set so that items from an earlier pass do not carry over
            // into the reload.
            @Override
            public final Observable<List<Comment>> loadFirstPage() {
                seenKeys.clear();
                Observable<List<Comment>> results = fetchHotCommentsPage();
                return trackSeen(results);
            }

            // CommentFullPageMapper overwrites cursor, count and hot comments unconditionally for
            // this anchored first page.
            private Observable<List<Comment>> fetchHotCommentsPage() {
                return getService().listHotComments(objectId, commentId)
                        .map(new CommentFullPageMapper(this));
            }

            // An empty cursor restarts from the anchored first page, clearing seen keys as
            // loadFirstPage does.
            @Override
            protected final Observable<List<Comment>> fetchPage(String cursor) {
                if (TextUtils.isEmpty(cursor)) {
                    return loadFirstPage();
                }
                // The cursor is non-empty here, so ConditionalCommentPageMapper updates only the
                // pager cursor.
                return getService().listComments(objectId, cursor)
                        .map(new ConditionalCommentPageMapper(this, cursor));
            }

        };
    }

    /**
     * Wraps the ids in a new Comment so listSubComments can page it like a loaded comment.
     */
    @CheckResult
    private CommentPagerBase<SubComment> subCommentPagerById(@NonNull String objectId,
                                                                            @NonNull String rootCommentId) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(objectId, "objectId must nonnull!");
        checkNotNull(rootCommentId, "rootCommentId must nonnull!");
        return listSubComments(new Comment(objectId, rootCommentId));
    }

    /**
     * The pager reads and writes rootComment.mSubPageCursor and appends to
     * rootComment.mSubComments. Pagers created later for the same Comment object therefore resume
     * from where this one stopped.
     */
    @CheckResult
    public final CommentPagerBase<SubComment> listSubComments(@NonNull final Comment rootComment) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(rootComment, "rootComment must nonnull!");
        return new CommentPagerBase<SubComment>() {

            @Override
            protected final void init() {
                // Starts from the cursor stored on the root comment rather than from the first
                // page.
                cursor = rootComment.mSubPageCursor;
            }

            @Override
            protected final Observable<List<SubComment>> fetchPage(String cursor) {
                return getService().listSubComments(rootComment.mObjectId,
                        rootComment.mCommentId, cursor)
                        .map(new SubCommentPageMapper(this, rootComment));
            }
        };
    }

    /**
     * A refresh-style pager: refresh clears seen keys, loads the anchored hot-comment page and
     * reports to the callback. objectId is not checked here.
     */
    @CheckResult
    private PageRefresher<Comment> listCommentsPager(@NonNull final String objectId,
                                                                        final String commentId) {
        checkNotNull(factory, "factory must be register!");
        return new PageRefresher<Comment>() {
            @Override
            @SuppressLint("CheckResult")
            public final void refresh(@Nullable ActionCallback<List<Comment>> callback) {
                seenKeys.clear();
                Observable<List<Comment>> results = fetchHotCommentsPage();
                trackSeen(results)
                        .subscribe(new NoOpConsumer<List<Comment>>(callback), new ErrorConsumer<List<Comment>>(callback));
            }

            // CommentCountPageMapper stores cursor, hot comments and count on every response from
            // this call.
            private Observable<List<Comment>> fetchHotCommentsPage() {
                return getService().listHotComments(objectId, commentId)
                        .map(new CommentCountPageMapper(this));
            }

            @Override
            protected final Observable<List<Comment>> fetchPage(String cursor) {
                // An empty cursor goes straight to the hot-comment page. Unlike refresh, this path
                // does not clear seenKeys.
                if (TextUtils.isEmpty(cursor)) {
                    return fetchHotCommentsPage();
                }
                // With a non-empty cursor, ConditionalCommentCountMapper updates only the cursor.
                return getService().listComments(objectId, cursor)
                        .map(new ConditionalCommentCountMapper(this, cursor));
            }
        };
    }

    /**
     * Subscribes immediately and routes success to NoOpConsumer and failure to ErrorConsumer, both
     * wrapping the callback. The returned Disposable is dropped, which is why CheckResult is
     * suppressed. The other async methods below follow the same pattern.
     */
    @SuppressLint("CheckResult")
    private void addCommentAsync(@NonNull String objectId, String content,
                                  @Nullable final ActionCallback<CommentAddResponse> callback) {
        addComment(objectId, content)
                .subscribe(new NoOpConsumer<CommentAddResponse>(callback),
                        new ErrorConsumer<CommentAddResponse>(callback));
    }

    @SuppressLint("CheckResult")
    private void addCommentWithTagAsync(@NonNull String objectId, String content, @Nullable String extra,
                                         @Nullable final ActionCallback<CommentAddResponse> callback) {
        addCommentChecked(objectId, content, extra)
                .subscribe(new NoOpConsumer<CommentAddResponse>(callback),
                        new ErrorConsumer<CommentAddResponse>(callback));
    }

    @SuppressLint("CheckResult")
    private void replyAsync(@NonNull String objectId, String content, String commentId,
                            final ActionCallback<CommentAddResponse> callback) {
        replyComment(objectId, content, commentId)
                .subscribe(new NoOpConsumer<CommentAddResponse>(callback),
                        new ErrorConsumer<CommentAddResponse>(callback));
    }

    @SuppressLint("CheckResult")
    private void replyWithTagAsync(@NonNull String objectId, String content, String commentId,
                                    @Nullable String extra, final ActionCallback<CommentAddResponse> callback) {
        replyChecked(objectId, content, commentId, extra)
                .subscribe(new NoOpConsumer<CommentAddResponse>(callback),
                        new ErrorConsumer<CommentAddResponse>(callback));
    }

    @SuppressLint("CheckResult")
    private void deleteCommentAsync(@NonNull String commentId,
                                     final ActionCallback<Integer> callback) {
        deleteComment(commentId)
                .subscribe(new NoOpConsumer<Integer>(callback),
                        new ErrorConsumer<Integer>(callback));
    }

    @SuppressLint("CheckResult")
    private void likeCommentAsync(@NonNull String commentId, final ActionCallback<Integer> callback) {
        likeComment(commentId)
                .subscribe(new NoOpConsumer<Integer>(callback),
                        new ErrorConsumer<Integer>(callback));
    }

    @SuppressLint("CheckResult")
    private void dislikeCommentAsync(@NonNull String commentId, final ActionCallback<Integer> callback) {
        dislikeComment(commentId)
                .subscribe(new NoOpConsumer<Integer>(callback),
                        new ErrorConsumer<Integer>(callback));
    }

    /**
     * Repeats reportChecked's checks and normalisation inline instead of calling it, then
     * subscribes as the other async methods do.
     */
    @SuppressLint("CheckResult")
    private void reportCommentAsync(@Nullable String objectId, @Nullable String userId, String reason,
                                     @NonNull String commentId, @Nullable String extra,
                                     final ActionCallback<Integer> callback) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(commentId, "commentId must nonnull!");
        checkNotNull(reason, "reason must nonnull!");
        getService().reportComment(getStringNotNull(objectId), getStringNotNull(userId),
                reason, commentId, getStringNotNull(extra))
                .subscribe(new NoOpConsumer<Integer>(callback),
                        new ErrorConsumer<Integer>(callback));
    }

    @SuppressLint("CheckResult")
    private void getCommentCountAsync(@NonNull String objectId, final ActionCallback<CommentCountResponse> callback) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(objectId, "objectId must nonnull!");
        getService().getCommentCount(objectId)
                .subscribe(new NoOpConsumer<CommentCountResponse>(callback),
                        new ErrorConsumer<CommentCountResponse>(callback));
    }

    /**
     * Same argument checks as subCommentPagerById, but returns a SubCommentPager, which also marks
     * the root comment's existing sub-comments as seen.
     */
    private PageRefresher<SubComment> subCommentPagerLoader(
            @NonNull String objectId, @NonNull String rootCommentId) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(objectId, "objectId must nonnull!");
        checkNotNull(rootCommentId, "rootCommentId must nonnull!");
        Comment rootComment = new Comment(objectId, rootCommentId);
        return subCommentPager(rootComment);
    }

    @CheckResult
    private PageRefresher<SubComment> subCommentPager(@NonNull Comment rootComment) {
        checkNotNull(factory, "factory must be register!");
        checkNotNull(rootComment, "rootComment must nonnull!");
        // SubCommentPager runs init itself once rootComment is assigned, picking up the root
        // comment's stored cursor.
        return new SubCommentPager(this, rootComment);
    }

    /**
     * Holder class, so the map is created on first use by getInstance. Puts are serialised on
     * InstanceHolder.class.
     */
    private static final class InstanceHolder {
        private static final Map<String, CommentManager> instances = new HashMap<>();
    }
}
