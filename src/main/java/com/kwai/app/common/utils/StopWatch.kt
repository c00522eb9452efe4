/*
 * Times tagged actions in debug mode only: the start mark stores the current time, and the end
 * mark stores start and end and builds a cost report.
 */
package com.kwai.app.common.utils

import android.util.Pair
import com.kwai.async.Async
import com.velbeno.mvvm.MvvmConfig

object StopWatch {
    private val timeMarkMap = HashMap<String, Pair<Long, Long>>()

    fun markActionStart(tag: String) {
        if (MvvmConfig.isDebugMode()) {
            timeMarkMap[tag] = Pair(System.currentTimeMillis(), 0L)
        }
    }

    fun markActionEnd(tag: String, extra: ((Pair<Long, Long>) -> String)?) {
        if (MvvmConfig.isDebugMode()) {
            // Without a prior start mark the start is 0, so the cost equals the current epoch
            // milliseconds.
            val startTime = timeMarkMap[tag]?.first ?: 0L
            val endTime = System.currentTimeMillis()
            val pair = Pair(startTime, endTime)
            timeMarkMap[tag] = pair
            val extraStr = extra?.invoke(pair)
            info(tag) {
                "cost:${pair.second - pair.first} \nextra:${extraStr};\nstart:${pair.first} end:${pair.second};"
            }
        }
    }

    private fun info(tag: String, infoFunc: () -> String) {
        // The report text is built lazily on the shared executor, off the calling thread.
        Async.sharedExecutor().submit(Runnable {
            infoFunc()
        })
    }
}
