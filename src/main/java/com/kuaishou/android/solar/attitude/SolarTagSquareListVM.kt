/*
 * Pages the tag square feed from the API. The first request asks for 19 items with no cursor, and
 * later ones ask for 20 starting from the previous response's cursor. Each response updates the
 * logger's llsid and clears the one-time cold-start flag.
 */
package com.kuaishou.android.solar.attitude

import com.kuaishou.solar.api.ApiManager
import com.kwai.app.common.utils.HistoryValueHolder
import com.kwai.app.controlviews.base.SimplePageListControlViewModel
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.ringtone.ConfigStore
import com.velbeno.solar.entity.SolarTagVideoFeed
import com.velbeno.solar.response.TagSquareListResponse
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class SolarTagSquareListVM(private val elementLogger: SquareListElementLogger) : SimplePageListControlViewModel<SolarTagVideoFeed>() {
    val playEmoticonAnimation: HistoryValueHolder<Boolean> = HistoryValueHolder(true)
    /**
     * Persisted in ConfigStore under "solarTagSquareColdStart"; after the first response it is
     * written false both there and here, so only earlier requests send true.
     */
    private var isColdStart: Boolean = ConfigStore.getBoolean("solarTagSquareColdStart", false)

    override fun request(): Observable<TagSquareListResponse> {
        // A null lastResponse also forces a null cursor, so a non-first page with no earlier
        // response starts from the beginning.
        return ApiManager.apiService.getSquareDetail(if (isFirstLoad || lastResponse == null) null else lastResponse!!.cursor,
                if (isFirstLoad) 19 else 20, isColdStart)
                .map(ResponseFunction<TagSquareListResponse>())
                .doOnNext(object : Consumer<TagSquareListResponse> {
                    override fun accept(response: TagSquareListResponse) {
                        updateLlsid(response)
                    }

                    private fun updateLlsid(response: TagSquareListResponse) {
                        elementLogger.llsid = response.llsid
                        if (isColdStart) {
                            ConfigStore.setValue("solarTagSquareColdStart", false)
                            isColdStart = false
                        }
                    }
                })
    }
}
