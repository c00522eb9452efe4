package com.kwai.log.biz.kanas

import android.os.Bundle

/**
 * Kanas calls of the profile screens.
 */
object KanasLog {
    @JvmStatic
    fun logEvent(action: String, params: Bundle?) = KanasEvents.add("ACTION", action, params)

    @JvmStatic
    fun logClickEvent(action: String, params: Bundle?, content: Bundle?) =
        KanasEvents.add("CLICK", action, params, content)

    @JvmStatic
    fun logShowEvent(element: String, params: Bundle?, content: Bundle?) =
        KanasEvents.add("ELEMENT_SHOW", element, params, content)
}
