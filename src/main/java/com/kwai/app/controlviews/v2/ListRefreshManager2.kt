package com.kwai.app.controlviews.v2

import com.kwai.app.common.base.R
import com.kwai.app.toast.Toasts
import com.kwai.loadmore.PullRefreshController
import com.kwai.net.paging.PageListener
import com.velbeno.utility.AppConfig
import com.velbeno.utility.NetworkUtils2

class ListRefreshManager2(val refreshable: PullRefreshController.RefreshView, internal val pageList: PageListControlViewModel2<*, *>) {

    var isEnabled = true
        private set

    private val observer = object : PageListener {
        override fun onLoadStarted(isFireRequest: Boolean, isFirstPage: Boolean) {
        }

        override fun onPageLoaded(value: Boolean, hasMore: Boolean) {
            // Error tips appear after a load only when value is true and the manager is enabled.
            if (value && isEnabled) {
                refreshable.showErrorTips()
            }
        }

        override fun onError(isFirstPage: Boolean, error: Throwable) {
            if (isEnabled) {
                refreshable.showErrorTips()
            }
        }
    }

    init {
        pageList.observers.add(observer)
    }

    private fun enable() {
        isEnabled = true
        refreshable.setRefreshListener(RefreshEventDetector())
        // Throws if dataSource holds a null value. An automatic refresh runs only for an empty
        // list.
        if (pageList.dataSource.value!!.isEmpty() && pageList.autoRefresh()) {
            pageList.refresh()
        }
    }

    private fun disable() {
        isEnabled = false
        // Clearing the listener stops pull gestures from reaching pageList.refresh().
        refreshable.setRefreshListener(null)
    }

    private fun startRefresh() {
        refreshable.hideTips()
    }

    inner class RefreshEventDetector : PullRefreshController.OnRefreshListener {

        override fun onRefresh() {
            // With no network, no refresh is requested. The user gets a toast and the error tips
            // instead.
            if (!NetworkUtils2.isNetworkConnected(AppConfig.appContext)) {
                Toasts.error(R.string.network_unavailable)
                refreshable.showErrorTips()
            } else {
                pageList.refresh()
            }
        }
    }
}
