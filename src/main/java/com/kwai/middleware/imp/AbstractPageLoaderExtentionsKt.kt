/*
 * Adapts a comment pager's page loads into RxJava streams of cursor responses. request picks the
 * first or next page by the view model's first-load flag, and the mappers attach the pager's
 * cursor and no-more state.
 */
package com.kwai.middleware.imp

import com.kwai.app.controlviews.v2.PageListControlViewModel2
import com.kwai.app.rx.utils.emitAfter
import com.kwai.middleware.imp.internal.UniqueKeyed
import com.kwai.retrofit.response.CursorResponse
import io.reactivex.Observable

private fun <T : UniqueKeyed<String>> CommentPagerBase<T>.loadFirstAndToRx(): Observable<out CursorResponse<T>> =
    loadFirstPage().map(LoadFirstMapper(this))

private fun <T : UniqueKeyed<String>> CommentPagerBase<T>.loadMoreAndToRx(): Observable<out CursorResponse<T>> =
    loadNextPage().map(LoadMoreMapper(this))

/**
 * Both mappers report this value as the response cursor.
 */
fun CommentPagerBase<out UniqueKeyed<String>>.getPCursor(): String {
    return this.cursor
}

fun <T : UniqueKeyed<String>> CommentPagerBase<T>.request(
    pageListCVM: PageListControlViewModel2<*, *>
): Observable<out CursorResponse<T>> {
    return if (pageListCVM.isFirstLoad) {
        // The first page is emitted no earlier than 500 ms.
        loadFirstAndToRx().emitAfter(500L)
    } else {
        // Next pages pass through without merging held items.
        loadMoreAndToRx()
    }
}
