/*
 * RxJava consumer that logs a fixed debug line for each emitted value and ignores the value
 * itself; the companion holds one shared instance.
 */
package com.kuaishou.solar.video.detail.viewmodel

import com.velbeno.utility.Log
import io.reactivex.functions.Consumer

internal class NextLogger : Consumer<Any> {
    override fun accept(t: Any) {
        Log.d(
                VideoPageListControlConstants.TAG,
                "request next"
        )
    }

    companion object {
        val nextLogger = NextLogger()
    }
}
