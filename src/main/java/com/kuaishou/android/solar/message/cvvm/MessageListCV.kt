/*
 * Shows the message list in a linear layout inside the refresh_target_view container. Each Int
 * element of the data is a section title and each NotifyView is a notification. Binding triggers a
 * refresh only while the list holds nothing.
 */
package com.kuaishou.android.solar.message.cvvm

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.chenzhongapp.android.solar.R
import com.kwai.app.controlviews.base.SimpleItemControlView
import com.kwai.app.controlviews.base.SimpleListCV
import com.kwai.app.controlviews.base.SimplePageListControlViewModel
import com.kwai.middleware.notify.model.NotifyView
import com.kwai.widget.common.AppTipsRecyclerViewContainer

/** The message centre's list: the unread / read titles and the notifications. */
class MessageListCV(parent: View) : SimpleListCV<Any>(parent) {
    private val viewTypeTitle = 1
    private val viewTypeNotify = 2

    override fun onCreateItemControlView(vg: ViewGroup, viewType: Int): SimpleItemControlView<out Any> {
        return when (viewType) {
            viewTypeTitle -> MessageListTitleItemCV(vg)
            viewTypeNotify -> MessageListItemCV(vg)
            else -> throw RuntimeException("viewType not support!!")
        }
    }

    /**
     * Whatever builds the display items (as in NotifyResponse) must put only these two kinds in
     * the list; any other element throws when it is laid out.
     */
    override fun getItemViewType(position: Int, data: Any): Int {
        return when (data) {
            is Int -> viewTypeTitle
            is NotifyView -> viewTypeNotify
            else -> throw RuntimeException("data not support!!")
        }
    }

    /** The list has no pull to refresh: it loads its first page when bound. */
    override fun onBind(vm: SimplePageListControlViewModel<Any>) {
        super.onBind(vm)
        // A rebind over data already loaded keeps it instead of loading again.
        if (vm.dataSource.value.isEmpty()) {
            vm.refresh()
        }
    }

    override fun createTipsContainer(): AppTipsRecyclerViewContainer? =
            parentView.findViewById(R.id.refresh_target_view)

    /**
     * The layout manager is set only the first time, so later calls neither replace it nor lose
     * its scroll position.
     */
    override fun getRecyclerView(): RecyclerView = tipsContainer!!.recyclerView.also {
        if (it.layoutManager == null) it.layoutManager = LinearLayoutManager(parentView.context)
    }
}
