/*
 * Dispatches app links to ProfileRouter and PlayRouter through a root RoutableSegment with an
 * empty name. The root is rebuilt for the given activity on every routing call.
 */
package com.kuaishou.android.solar.router

import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import com.kuaishou.solar.schema.router.RoutableSegment

object RouterManager {

    @Volatile
    private var executor: RoutableSegment<FragmentActivity>? = null

    @JvmStatic
    private fun init(fragmentActivity: FragmentActivity) {
        val segments = listOf(
                ProfileRouter(fragmentActivity),
                PlayRouter(fragmentActivity)
        )
        // The root's own handleAction always returns false; only the child segments passed here
        // act on a link.
        executor = object : RoutableSegment<FragmentActivity>("", fragmentActivity, segments) {
            override fun handleAction(uri: Uri): Boolean {
                return false
            }
        }
    }

    @JvmStatic
    fun handleRoute(activity: FragmentActivity, uri: Uri?) {
        // An empty segment string is passed when the caller names no segment.
        handleRoute(activity, uri, "")
    }

    @JvmStatic
    fun handleRoute(activity: FragmentActivity, uri: Uri?, segment: String) {
        if (null == uri) return

        // Rebuilding here makes the routers hold the activity from this call rather than from an
        // earlier one.
        init(activity)
        executor?.handleRoute(uri, segment, null)

    }

    @JvmStatic
    fun handleRoute(activity: FragmentActivity, intent: Intent?) {
        // A null intent, or an intent without data, does nothing.
        intent ?: return

        val uri = intent.data ?: return
        init(activity)
        executor?.handleRoute(uri, "", null)

    }


}
