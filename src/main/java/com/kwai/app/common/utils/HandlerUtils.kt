package com.kwai.app.common.utils

import android.os.Handler
import android.os.Looper

/** The main thread's handler, shared by its callers. */
object HandlerUtils {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getMainHandler(): Handler = handler
}
