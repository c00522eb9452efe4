package com.kuaishou.solar.schema.router

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.net.Uri
import android.os.Bundle

/**
 * A node in a routing tree: its sub-routables, keyed by segment, get the URI first, and
 * handleAction runs only when none of them takes it.
 */
abstract class RoutableSegment<T>(
    private val segment: String,
    val context: T
) : Routable {

    private val routableMap = HashMap<String, RoutableSegment<T>>()
    private var resultBundle = Bundle()

    constructor(
        segment: String,
        context: T,
        subRoutables: List<RoutableSegment<T>>
    ) : this(segment, context) {
        for (routable in subRoutables) {
            // If two sub-routables share a segment, the later one replaces the earlier one.
            routableMap[routable.segment] = routable
        }
    }

    private fun getRouteContext(): T = context

    abstract fun handleAction(uri: Uri): Boolean

    final override fun supportSegment(): String = segment

    final override fun canHandle(uri: Uri, segment: String): Boolean {
        return segment == this.segment
    }

    final override fun handleRoute(uri: Uri, segment: String, callback: Routable.Callback?): Boolean {
        val next = getNextSegment(uri, segment) ?: ""
        if (next.isNotEmpty() && routableMap.containsKey(next)) {
            //when next is not empty, make sure the next segment is satisfied. (len(next) is not 0 and the routableMap
            // maps the routable).
            val subRoutable = routableMap[next]
            if (subRoutable != null
                && subRoutable.canHandle(uri, next)
                && subRoutable.handleRoute(uri, next, callback)
            ) {
                return true
            }
        } else {
            //when the next is empty or not mapped, check the sub routable registered for "".
            val subRoutable = routableMap[""]
            // The "" entry's canHandle accepts only an empty next, so an unmapped host such as
            // "foo" skips it and falls through to handleAction.
            if (subRoutable != null && subRoutable.canHandle(uri, next)
                && subRoutable.handleRoute(uri, next, callback)
            ) {
                return true
            }
        }

        //no sub routable handled the uri, so handle it with the current routable.
        val action = uri.getQueryParameter("action")
        // Reached when no sub-routable matched or its handleRoute returned false.
        return handleAction(uri)
    }

    /**
     * Returns a copy, so callers cannot change the routing table.
     */
    final override fun subRoutables(): Map<String, RoutableSegment<T>> = routableMap.toMap()

    // the uri host, or null when it is empty and this is not the root ("") segment
    private fun getNextSegment(uri: Uri, curSegment: String): String? {
        val next = uri.host
        // Example: an empty host on the root "" segment returns that empty or null host rather
        // than null; callers turn null into "".
        if (next.isNullOrEmpty() && !(curSegment == segment && segment == "")) {
            return null
        }
        return next
    }

    private fun dispatchRoute(
        uri: Uri,
        callback: Routable.Callback?,
        routablePage: RoutablePage,
        lifecycle: Lifecycle,
        event: Lifecycle.Event
    ) {
        val next = getNextSegment(uri, segment) ?: ""
        // The observer removes itself on the first matching event, so the route is dispatched
        // once.
        lifecycle.addObserver(object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner?, pageEvent: Lifecycle.Event?) {
                if (pageEvent == event) {
                    lifecycle.removeObserver(this)
                    //get the routable from the page again once the event arrives.
                    val self = routablePage.getRoutable()
                    self.handleRoute(uri, next, callback)
                }
            }
        })
    }

}
