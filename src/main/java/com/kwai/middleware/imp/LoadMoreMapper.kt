/*
 * Maps a loaded next page into a cursor response that holds only that page's items, with hasMore
 * and the cursor read from the pager when called.
 */
package com.kwai.middleware.imp

import com.kwai.middleware.imp.internal.UniqueKeyed
import com.kwai.retrofit.response.CursorResponse
import io.reactivex.functions.Function

internal class LoadMoreMapper<T : UniqueKeyed<String>>(
    private val pager: CommentPagerBase<T>
) : Function<List<T>, CursorResponse<T>> {

    override fun apply(items: List<T>): CursorResponse<T> {
        return object : CursorResponse<T> {
            /**
             * Each call returns a new list copy of the page.
             */
            override fun getItems(): MutableList<T> = items.toMutableList()

            override fun hasMore(): Boolean {
                return !pager.isNoMore
            }

            override fun getCursor(): String {
                return pager.getPCursor()
            }
        }
    }
}
