/*
 * RxJava error consumer that prints the throwable's stack trace, then logs a fixed debug message;
 * the companion holds one shared instance.
 */
package com.kuaishou.solar.video.detail.viewmodel

import com.velbeno.utility.Log
import io.reactivex.functions.Consumer

internal class ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        Log.d(
                VideoPageListControlConstants.TAG,
                "request error"
        )
    }

    companion object {
        val errorLogger = ErrorLogger()
    }
}
