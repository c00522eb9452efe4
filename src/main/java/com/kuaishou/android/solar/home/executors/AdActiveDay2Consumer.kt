/*
 * Success handler for the day-two report. On any emitted response it sets platform +
 * "AdTrackDay2Done" in ConfigStore, which AdTrackExecutor checks before sending that report again.
 */
package com.kuaishou.android.solar.home.executors

import com.velbeno.ringtone.ConfigStore
import io.reactivex.functions.Consumer

class AdActiveDay2Consumer<T>(private val platform: String) : Consumer<T> {

    @Throws(Exception::class)
    override fun accept(response: T) {
        this.markAdTrackDay2Done()
    }

    private fun markAdTrackDay2Done() {
        ConfigStore.setValue(platform + "AdTrackDay2Done", true)
    }
}
