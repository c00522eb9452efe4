/*
 * Adds pull-to-refresh, load-more and tips (loading, empty, error and content) handling on top of
 * the parent list view. Binding registers an adapter observer, lets the parent bind, then wires
 * refresh, tips, load-more and error retry in that order, and reset unregisters the observer. The
 * refreshable, the load-more tips and the tips container are built lazily by overridable
 * factories, and each feature is skipped when its factory returns null. Tips state follows two
 * sources: first-page load events from the view model and data changes reported by the adapter.
 */
package com.kwai.app.controlviews.v2

import android.support.v7.widget.RecyclerView
import android.view.View
import com.kwai.app.base.controlviews.R
import com.kwai.net.page.PageListObserver
import com.kwai.recycler.RefreshManager
import com.kwai.widget.common.AppTipsRecyclerViewContainer
import com.velbeno.app.activity.GlobalErrorHandler
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.BaseViewModel

/**
 * 配合 PageListControlViewModel2 使用的列表控件
 * 封装了 Refresh 处理、Load More 处理和 Tips 处理
 *
 * 特别注意：除了 Refresh 处理之外，
 * 其他功能依赖于父类已经创建好了 RecyclerView 特别是 Adapter
 */
abstract class RefreshablePageListControlView2<DataItem, ChildVM : BaseViewModel, ChildCV : BaseControlView<out ChildVM, out View>, LVM : PageListControlViewModel2<ChildVM, DataItem>>
    : ListControlView2<DataItem, ChildVM, ChildCV, LVM>() {
    /**
     * Built on first read; if createRefreshable returns null the field stays null, so every later
     * read calls the factory again.
     */
    private var refreshable: RefreshManager.Refreshable? = null
        get() {
            if (field == null) {
                field = createRefreshable()
            }
            return field
        }
    /**
     * Filled only by bindRefresh; stays null when no refreshable exists.
     */
    private var _refreshManager: ListRefreshManager2? = null
    val refreshManager: ListRefreshManager2?
        get() = _refreshManager

    private var loadMoreTips: ListLoadMoreManager2.LoadMoreTips? = null
        get() {
            if (field == null) {
                field = createLoadMoreTips()
            }
            return field
        }
    /**
     * Kept so that a later bind can detach this manager's scroll listener and load observer before
     * replacing it.
     */
    private var loadManager: ListLoadMoreManager2? = null

    /**
     * The private setter means only this lazy getter ever fills the field.
     */
    var tipsContainer: AppTipsRecyclerViewContainer? = null
        get() {
            if (field == null) {
                field = createTipsContainer()
            }
            return field
        }
        private set

    /**
     * Inserts and changes move from the empty view to content, and a removal that leaves zero
     * items shows the empty view again.
     */
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            super.onChanged()
            tryShowContent()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            tryShowContent()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            if (adapter.itemCount == 0) {
                tipsContainer?.showEmpty()
            } else {
                tryShowContent()
            }
        }
    }

    override fun onBind(vm: LVM) {
        //注册数据变化，自动处理tips 显示
        adapter.registerAdapterDataObserver(adapterObserver)
        super.onBind(vm)
        // Runs after the parent's bind, because the load-more and tips features use its adapter
        // and RecyclerView.
        bindOperations(vm)
    }

    private fun bindOperations(vm: LVM) {
        //refreshable 绑定
        bindRefresh(vm)
        //tips 绑定
        bindTips(vm)
        //loadMore 绑定
        bindLoadMore(vm)
        //错误绑定
        bindError(vm)
    }

    /**
     * Final, so no subclass can skip unregistering the adapter observer.
     */
    final override fun reset() {
        //反注册，自动处理tips 显示
        adapter.unregisterAdapterDataObserver(adapterObserver)
        super.reset()
    }

    /**
     * 创建自定义的刷新组件如果返回 null, 将不会使用下拉刷新
     */
    open fun createRefreshable(): RefreshManager.Refreshable? {
        // Because the default is non-null, a refresh manager is created unless a subclass
        // overrides this to return null.
        return NoOpRefreshable()
    }

    /**
     * 创建自定义的List Tips容器
     */
    abstract fun createTipsContainer(): AppTipsRecyclerViewContainer?

    /**
     * 创建自定义 LoadMoreTips
     * 如果返回 null 将不进行任何处理
     */
    open fun createLoadMoreTips(): ListLoadMoreManager2.LoadMoreTips? {
        // The default forwards every call to tipsContainer; with no container each call does
        // nothing and isLoadingMoreShown returns false.
        return object : ListLoadMoreManager2.LoadMoreTips {

            override fun hideLoadingMore() {
                tipsContainer?.hideLoadingMore()
            }

            override fun showLoadingMore() {
                tipsContainer?.showLoadingMore()
            }

            override fun isLoadingMoreShown(): Boolean {
                return tipsContainer?.loadingMoreView?.visibility == View.VISIBLE
            }

            override fun showNoMore() {
                tipsContainer?.showNoMore()
            }

            override fun hideNoMore() {
                tipsContainer?.hideNoMore()
            }

        }
    }

    /**
     * When the list is empty and the view model's autoRefresh returns true, the first page is
     * requested at bind time.
     */
    private fun bindRefresh(vm: LVM) {
        if (refreshable != null) {
            _refreshManager = ListRefreshManager2(refreshable!!, vm)
            val manager = _refreshManager!!
            manager.enabled = true
            manager.refreshable.addOnRefreshListener(manager.RefreshListener())
            //列表为空时自动刷新
            if (manager.viewModel.dataSource.value.isEmpty() && manager.viewModel.autoRefresh()) {
                manager.viewModel.refresh()
            }
        }
    }

    private fun bindTips(vm: LVM) {
        if (tipsContainer != null) {
            vm.observers.add(TipsLoadObserver(vm))
        }
    }

    private fun bindLoadMore(vm: LVM) {
        if (loadMoreTips != null) {
            // Detaches the previous manager from its own RecyclerView and view model, so it stops
            // reacting after it is replaced.
            loadManager?.let {
                it.recyclerView.removeOnScrollListener(it.scrollListener)
                it.viewModel.observers.remove(it.loadObserver)
            }
            loadManager = ListLoadMoreManager2(loadMoreTips!!, getRecyclerView(), vm)
            val manager = loadManager!!
            //先移除再添加，避免重复注册
            manager.recyclerView.removeOnScrollListener(manager.scrollListener)
            manager.recyclerView.addOnScrollListener(manager.scrollListener)
            manager.viewModel.observers.remove(manager.loadObserver)
            manager.viewModel.observers.add(manager.loadObserver)
        }
    }

    /**
     * Sets up the container's error view with the retry text and a listener that refreshes the
     * current view model.
     */
    private fun bindError(vm: LVM) {
        if (tipsContainer != null) {
            val retryListener = RetryClickListener()
            AppTipsRecyclerViewContainer.ErrorViewBuilder(rootView.context, tipsContainer)
                    .setRetryTextRes(R.string.click_retry)
                    .setRetryListener(retryListener)
                    .apply()
        }
    }

    private fun tryShowContent() {
        val itemCount = adapter.itemCount
        // Content is shown only when there are items and the empty view is visible; any other
        // visible state, such as error, is left as it is.
        if (itemCount > 0 && tipsContainer?.emptyView?.visibility == View.VISIBLE) {
            tipsContainer?.showContent()
        }
    }

    private inner class RetryClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // viewModel is the control view's bound model; when it is null the click does nothing.
            viewModel?.refresh()
        }
    }

    private inner class TipsLoadObserver internal constructor(private val viewModel: LVM) : PageListObserver {
        /**
         * Limits the full-screen loading tip to the first first-page load; onError sets it back to
         * true so a retry shows loading again.
         */
        internal var firstShowTipsLoading = true

        override fun onStartLoading(firstPage: Boolean, isCache: Boolean) {
            if (firstPage && firstShowTipsLoading && viewModel.dataSource.value.isEmpty()) {
                tipsContainer?.showLoading()
                firstShowTipsLoading = false
            }
        }

        override fun onFinishLoading(firstPage: Boolean, isCache: Boolean) {
            // Only first-page results decide between empty and content; changes from later pages
            // reach the tips through the adapter observer.
            if (firstPage) {
                if (viewModel.dataSource.value.isEmpty()) {
                    if (tipsContainer != null) {
                        tipsContainer!!.showEmpty()
                    }
                } else {
                    // This notification also reaches adapterObserver.onChanged before the content
                    // view is shown.
                    adapter.notifyDataSetChanged()
                    tipsContainer?.showContent()
                }
            }
        }

        override fun onError(firstPage: Boolean, error: Throwable?) {
            if (firstPage) {
                if (error != null) {
                    // The error goes to the global handler first, then the error view is shown
                    // even when the error is null.
                    GlobalErrorHandler.dispatchError(error)
                }
                tipsContainer?.showError()
                firstShowTipsLoading = true
            }
        }
    }

    /**
     * Ignores every call, so the refresh manager exists but never receives a refresh gesture from
     * the view.
     */
    private class NoOpRefreshable : RefreshManager.Refreshable {
        override fun addOnRefreshListener(onRefreshListener: RefreshManager.OnRefreshListener?) {
        }

        override fun clearOnRefreshListener() {
        }

        override fun endRefresh() {
        }

        override fun removeOnRefreshListener(onRefreshListener: RefreshManager.OnRefreshListener?) {
        }

        override fun startRefresh() {
        }
    }
}
