package com.kwai.log.biz

import com.google.gson.JsonObject
import com.kuaishou.solar.api.ApiManager
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Sends a list page's business logs (shown and clicked items) to the app server's common log. */
object LogSender {

    /**
     * Posts one log: its type, action and the list's llsid beside the fields of [content]. A failed
     * send is dropped.
     */
    @JvmStatic
    fun createRequest(type: Int, action: Int, llsid: String?, content: JsonObject): Disposable {
        val data = JsonObject()
        data.addProperty("type", type)
        data.addProperty("action", action)
        data.addProperty("llsid", llsid)
        for ((key, value) in content.entrySet()) {
            data.add(key, value)
        }
        return ApiManager.apiService.logCommon(data.toString())
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
    }
}
