/*
 * Success handler for the first activation report. On any emitted response, without reading it, it
 * sets the ConfigStore flag platform + "AdTrackDone", which AdTrackExecutor checks before sending
 * again.
 */
package com.kuaishou.android.solar.home.executors

import com.velbeno.ringtone.ConfigStore
import io.reactivex.functions.Consumer

class AdActiveConsumer<T>(private val platform: String) : Consumer<T> {

    @Throws(Exception::class)
    override fun accept(response: T) {
        this.markAdTrackDone()
    }

    private fun markAdTrackDone() {
        ConfigStore.setValue(platform + "AdTrackDone", true)
    }
}
