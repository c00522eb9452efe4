/*
 * Maps a freshly loaded first page into a cursor response that folds in the items the pager
 * already holds. hasMore and the cursor read the pager's state each time they are called, not when
 * the page is mapped.
 */
package com.kwai.middleware.imp

import com.kwai.middleware.imp.internal.UniqueKeyed
import com.kwai.retrofit.response.CursorResponse
import io.reactivex.functions.Function

internal class LoadFirstMapper<T : UniqueKeyed<String>>(
    private val pager: CommentPagerBase<T>
) : Function<List<T>, CursorResponse<T>> {

    override fun apply(items: List<T>): CursorResponse<T> {
        // Items already held by the pager come first; duplicates from the new page are dropped.
        val preLoadItems = pager.getItems()
        // The set keeps insertion order and skips equal items, so held [a, b] plus page [b, c]
        // gives [a, b, c].
        val newItems = linkedSetOf<T>()
        newItems.addAll(preLoadItems)
        newItems.addAll(items)

        return object : CursorResponse<T> {
            override fun getItems(): MutableList<T> = newItems.toMutableList()

            override fun hasMore(): Boolean {
                return !pager.isNoMore
            }

            override fun getCursor(): String {
                return pager.getPCursor()
            }
        }
    }
}
