/*
 * Page-list view model whose child view models wrap each stored item in SimpleItemViewModel; its
 * overrides are final, so subclasses supply only data.
 */
package com.kwai.app.controlviews.base

import com.kwai.app.controlviews.v2.PageListControlViewModel2
import com.velbeno.mvvm.SimpleItemViewModel

abstract class SimplePageListControlViewModel <T> : PageListControlViewModel2<SimpleItemViewModel<out T>, T>() {

    @Deprecated("这个一直返回0")
    final override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    final override fun buildChildVM(id: Long): SimpleItemViewModel<T> {
        // The id must already be a key in id2DataMap, or the non-null assertion throws here.
        val data = id2DataMap[id]!!
        return SimpleItemViewModel(data)
    }
}
