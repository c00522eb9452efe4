/*
 * Base pager whose first load fetches with an empty cursor and whose next loads continue from the
 * cursor that mappers wrote back. Every page passes through trackSeen, and loadFirstPage resets
 * seenKeys first.
 */
package com.kwai.middleware.imp;

import android.support.annotation.CheckResult;
import android.text.TextUtils;

import com.kwai.middleware.imp.internal.UniqueKeyed;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

/**
 * normal loadFirstPage loadNextPage pager
 */
public abstract class CommentPagerBase<T extends UniqueKeyed<String>> extends PageLoader<T> {

    /**
     * Clears seen keys before fetching, so a reload starts fresh. Subclasses such as
     * listCommentsFrom override this to fetch a different first page.
     */
    @CheckResult
    public Observable<List<T>> loadFirstPage() {
        seenKeys.clear();
        return trackSeen(fetchPage(""));
    }

    @CheckResult
    public final Observable<List<T>> loadNextPage() {
        // Once isNoMore reports true, a completed empty list is emitted and no request is made.
        if (isNoMore()) {
            return Observable.just(Collections.<T>emptyList());
        }
        // Example: a cursor of "" (nothing loaded yet) restarts through loadFirstPage, while a
        // cursor of "c2" fetches the page after it.
        return TextUtils.isEmpty(cursor) ? loadFirstPage()
                : trackSeen(fetchPage(cursor));
    }
}
