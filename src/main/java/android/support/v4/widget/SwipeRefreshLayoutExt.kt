package android.support.v4.widget

/**
 * Extension properties to access the package-private listener fields of SwipeRefreshLayout and SwipeRefreshLayout2.
 */

internal val SwipeRefreshLayout.refreshListener: SwipeRefreshLayout.OnRefreshListener?
    get() = this.mListener

/**
 * Same field for SwipeRefreshLayout2, visible only within this module.
 */
internal val SwipeRefreshLayout2.refreshListener: SwipeRefreshLayout2.OnRefreshListener?
    get() = this.mListener
