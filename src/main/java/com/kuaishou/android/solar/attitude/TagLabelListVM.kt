/*
 * Loads a tag's video pages from the API by cursor, publishes the first page's response through
 * LiveData, and passes each page's llsid to the label list logger so that its requests carry it.
 */
package com.kuaishou.android.solar.attitude

import android.arch.lifecycle.MutableLiveData
import com.kuaishou.solar.api.ApiManager
import com.kwai.app.controlviews.base.SimplePageListControlViewModel
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.solar.response.TagLabelPageResponse
import io.reactivex.Observable

class TagLabelListVM(var tagId: String, private val elementLogger: LabelListElementLogger) : SimplePageListControlViewModel<VideoInfo>() {

    val response = MutableLiveData<TagLabelPageResponse>()

    override fun autoRefresh(): Boolean {
        return false
    }

    override fun request(): Observable<TagLabelPageResponse> {
        // The first load, or any load without a previous response, passes a null cursor; later
        // loads continue from the last response's cursor.
        return ApiManager.apiService.getTagDetail(tagId, if (isFirstLoad || lastResponse == null) null else lastResponse!!.cursor, "")
                .map(ResponseFunction<TagLabelPageResponse>())
                .doOnNext {
                    if (isFirstLoad) {
                        response.postValue(it)
                    }
                    elementLogger.llsid = it.llsid
                }
    }

    override fun hasMore(): Boolean {
        return lastResponse?.hasMore() ?: false
    }

}
