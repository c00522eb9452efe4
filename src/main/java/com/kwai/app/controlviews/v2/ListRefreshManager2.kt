package com.kwai.app.controlviews.v2

import com.kwai.app.common.base.R
import com.kwai.app.toast.Toasts
import com.kwai.net.paging.PageListener
import com.kwai.recycler.RefreshManager
import com.velbeno.utility.AppConfig
import com.velbeno.utility.NetworkUtils2

class ListRefreshManager2(val refreshable: RefreshManager.Refreshable, val viewModel: PageListControlViewModel2<*, *>) {

    var enabled = true

    private val observer = object : PageListener {
        override fun onLoadStarted(isFireRequest: Boolean, isFirstPage: Boolean) {
        }

        override fun onPageLoaded(value: Boolean, hasMore: Boolean) {
            // A finished load ends the refresh indicator, only while the manager is enabled.
            if (enabled) {
                refreshable.endRefresh()
            }
        }

        override fun onError(isFirstPage: Boolean, error: Throwable) {
            if (enabled) {
                refreshable.endRefresh()
            }
        }
    }

    init {
        viewModel.observers.add(observer)
    }

    private fun enable() {
        enabled = true
        refreshable.addOnRefreshListener(RefreshListener())
        // Throws if dataSource holds a null value. An automatic refresh runs only for an empty
        // list.
        if (viewModel.dataSource.value!!.isEmpty() && viewModel.autoRefresh()) {
            viewModel.refresh()
        }
    }

    private fun disable() {
        enabled = false
        // Clearing the listeners stops pull gestures from reaching viewModel.refresh().
        refreshable.clearOnRefreshListener()
    }

    private fun startRefresh() {
        refreshable.startRefresh()
    }

    inner class RefreshListener : RefreshManager.OnRefreshListener {

        override fun onRefresh() {
            // With no network, no refresh is requested. The user gets a toast and the refresh
            // indicator ends instead.
            if (!NetworkUtils2.isNetworkConnected(AppConfig.appContext)) {
                Toasts.error(R.string.network_unavailable)
                refreshable.endRefresh()
            } else {
                viewModel.refresh()
            }
        }
    }
}
