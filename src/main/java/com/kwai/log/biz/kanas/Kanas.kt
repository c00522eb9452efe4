package com.kwai.log.biz.kanas

import android.os.Bundle

/**
 * Kanas calls of the comment views.
 */
object Kanas {
    @JvmStatic
    fun logEvent(action: String, params: Bundle?) = KanasEvents.add("ACTION", action, params)
}
