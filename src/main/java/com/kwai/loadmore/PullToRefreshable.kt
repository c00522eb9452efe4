/*
 * Adapts a PullToRefreshContainer to RefreshManager.Refreshable. The init block registers a
 * container callback whose aWu forwards to each stored OnRefreshListener, while startRefresh and
 * endRefresh delegate to the container's aCf and aCg.
 */
package com.kwai.loadmore

import com.kwai.utils.weak.listener.WeakListenerCollection
import com.lsjwzh.widget.PullToRefreshContainer

class PullToRefreshable(private val view: PullToRefreshContainer): RefreshManager.Refreshable {

    /**
     * Listeners are added and removed with this instance as the first argument.
     */
    private val listeners = WeakListenerCollection<RefreshManager.OnRefreshListener>()
    init {
        view.a(object : PullToRefreshContainer.a_2 {
            override fun aWt() {
            }

            override fun aWu() {
                // The collection is read when the callback fires, so listeners added after init
                // are reached too.
                listeners.values().forEach {
                    it.onRefresh()
                }
            }
        })
    }


    override fun removeOnRefreshListener(onRefreshListener: RefreshManager.OnRefreshListener?) {
        listeners.remove(this, onRefreshListener)
    }

    override fun clearOnRefreshListener() {
        listeners.removeAll(this)
    }

    override fun startRefresh() {
        view.aCf()
    }

    override fun endRefresh() {
        view.aCg()
    }

    override fun addOnRefreshListener(onRefreshListener: RefreshManager.OnRefreshListener?) {
        listeners.add(this, onRefreshListener)
    }
}
