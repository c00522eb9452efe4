package com.velbeno.solar

import com.velbeno.ringtone.ConfigStore
import com.velbeno.solar.entity.StartUpInfo

/**
 * Keeps the start-up info the home screen applies: first the cached copy, then the server's.
 */
object SolarManager {

    /**
     * Null (nothing cached yet, or no data in the reply) keeps what is cached. A non-null info is
     * cached under the class name, where the next start reads it back.
     */
    @JvmStatic
    fun setStartUpInfo(info: StartUpInfo?) {
        if (info == null) {
            return
        }
        ConfigStore.setValue(StartUpInfo::class.java.name, info)
    }
}
