/*
 * Reads the StartUpInfo JSON stored under the class's name and gives it to SolarManager. It then
 * subscribes to the server's startUp call and gives the response data to SolarManager too, so the
 * server copy replaces the cached one once it arrives.
 */
package com.kuaishou.android.solar.home.executors

import android.text.TextUtils

import com.kuaishou.solar.api.ApiManager
import com.kwai.net.retrofit.model.Response
import com.kwai.app.rx.utils.subscribeSafely
import com.smile.gifshow.annotation.store.StorageFacade
import com.velbeno.ringtone.ConfigStore
import com.velbeno.solar.SolarManager
import com.velbeno.solar.entity.StartUpInfo

import io.reactivex.functions.Consumer

object StartUpRunnable : Runnable {
    override fun run() {
        // Apply the cached start-up info first, then refresh it from the server
        val cachedJson = ConfigStore.getPersistentStore2().getString(StartUpInfo::class.java.name, "")
        // An empty string means nothing is cached, and null is still passed to SolarManager.
        val cachedInfo: StartUpInfo? = if (TextUtils.isEmpty(cachedJson)) null
        else StorageFacade.read(cachedJson, StartUpInfo::class.java)
        SolarManager.setStartUpInfo(cachedInfo)
        subscribeSafely(ApiManager.apiService.startUp(), Consumer { this.saveStartUpInfo(it) })
    }

    private fun saveStartUpInfo(response: Response<StartUpInfo>) {
        SolarManager.setStartUpInfo(response.data)
    }
}
