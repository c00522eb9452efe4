package com.kwai.log.biz.kanas

import android.os.Bundle

/**
 * Kanas calls of the comment list: clicks and events of the current page.
 */
object BizLogger {
    @JvmStatic
    fun logClick(action: String, params: Bundle?) = KanasEvents.add("CLICK", action, params)

    @JvmStatic
    @JvmOverloads
    fun logEvent(action: String, params: Bundle?, extra: Bundle? = null) =
        KanasEvents.add("ACTION", action, params, extra)
}
