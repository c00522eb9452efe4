/*
 * A list control view that hands back its constructor's parent view as its dependency view and
 * supplies no refreshable. On bind it tries to take an element logger from the hosting fragment.
 * If it gets one, it adds a scroll listener. The listener pauses the logger while the list is
 * dragged or settling. When scrolling goes idle, it marks the logger valid and flushes its pending
 * elements.
 */
package com.kwai.app.controlviews.base

import android.support.v7.widget.RecyclerView
import android.view.View
import com.kwai.app.controlviews.v2.RefreshablePageListControlView2
import com.kwai.log.biz.ElementShowLogger
import com.kwai.log.biz.ILogElementFragment
import com.kwai.recycler.RefreshManager
import com.velbeno.mvvm.SimpleItemViewModel

abstract class SimpleListControlView<T>(parentView: View) :
    RefreshablePageListControlView2<T, SimpleItemViewModel<out T>, SimpleItemControlView<out T>, SimplePageListControlViewModel<T>>() {
    val parentView: View
    var elementLogger: ElementShowLogger<T>? = null
    override fun onBind(vm: SimplePageListControlViewModel<T>) {
        super.onBind(vm)
        if (getFragment() is ILogElementFragment<*>) {
            try {
                // The type argument is not checked at runtime, so only the is-check above guards
                // this cast.
                val logFragment: ILogElementFragment<T> = getFragment() as ILogElementFragment<T>
                elementLogger = logFragment.getElementLogger()
            } catch (e: Exception) {
                // element logging stays off when the fragment cannot provide a logger
            }
        }
        // Each bind that finds a logger adds one more scroll listener to the same RecyclerView.
        if (elementLogger != null) {
            getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        // Once scrolling stops, log the elements collected meanwhile
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // Copying the mutable property to a local lets Kotlin smart-cast it to
                            // non-null.
                            val logger = elementLogger
                            if (logger != null) {
                                if (!logger.isValid) {
                                    logger.isValid = true
                                }
                                if (!logger.pendingElements.isEmpty()) {
                                    logger.logElements(logger.pendingElements)
                                    // Clearing after logging keeps these elements from being
                                    // logged again on the next idle state.
                                    logger.pendingElements.clear()
                                }
                            }
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> elementLogger?.pause()
                        RecyclerView.SCROLL_STATE_SETTLING -> elementLogger?.pause()
                    }
                }
            })
        }
    }

    override fun createDependencyView(): View {
        return parentView
    }

    /**
     * Returning null means this view offers no refreshable to the refresh manager.
     */
    override fun createRefreshable(): RefreshManager.Refreshable? {
        return null
    }

    init {
        this.parentView = parentView
    }
}
