package com.kwai.log.biz.kanas

import android.os.Bundle

/**
 * The business code's Kanas calls: actions, clicks, shows and stat records of the current page.
 */
object KanasLogger {
    @JvmStatic
    @JvmOverloads
    fun logEvent(action: String, params: Bundle? = null, extra: Bundle? = null) =
        KanasEvents.add("ACTION", action, params, extra)

    @JvmStatic
    @JvmOverloads
    fun logClick(action: String, params: Bundle? = null, extra: Bundle? = null) =
        KanasEvents.add("CLICK", action, params, extra)

    @JvmStatic
    fun logShowEvent(element: String, params: Bundle?, content: Bundle?) =
        KanasEvents.add("ELEMENT_SHOW", element, params, content)

    @JvmStatic
    fun logCustomEvent(key: String, params: Bundle?) = KanasEvents.add("CUSTOM_STAT", key, params)
}
