package com.kuaishou.solar.schema.router

import android.net.Uri
import android.os.Bundle

/**
 * A node of the URI routing tree: it says which segment it takes, whether it can handle a URI at a
 * segment, handles it, and lists its children by segment.
 */
interface Routable {

    interface Callback {
        fun onResult(jsonResult: String?, bundle: Bundle?)
    }

    fun supportSegment(): String

    fun canHandle(uri: Uri, segment: String): Boolean

    fun handleRoute(uri: Uri, segment: String, callback: Callback?): Boolean

    fun subRoutables(): Map<String, Routable>
}
