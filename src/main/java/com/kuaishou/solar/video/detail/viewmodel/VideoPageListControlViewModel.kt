/*
 * Paged list view model over VideoInfo that fetches slide pages from the API and builds one
 * VideoBoxControlViewModel per item id. On each bind it hooks a WarmupNextListener onto the child
 * so the following item's player can be prepared ahead. selectedPosition is read by that listener
 * to skip items at or before the current one. Subclasses override fromTagIdShowStrategy and
 * fromTagId to pass tag settings into every child.
 */
package com.kuaishou.solar.video.detail.viewmodel

import com.kuaishou.solar.api.ApiManager
import com.kwai.app.common.utils.HistoryValueHolder
import com.kwai.app.controlviews.v2.PageListControlViewModel2
import com.kwai.app.rx.utils.emitAfter
import com.kwai.retrofit.response.CursorResponse
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.utility.Log
import io.reactivex.Observable

open class VideoPageListControlViewModel : PageListControlViewModel2<VideoBoxControlViewModel, VideoInfo>() {

    /**
     * Starts as null, so getSelectedChildVM yields null until an item is selected.
     */
    val selectedItem = HistoryValueHolder<VideoInfo>(null)

    /**
     * -1 means nothing selected; warmup then allows index 0.
     */
    var selectedPosition = -1

    override fun buildChildVM(id: Long): VideoBoxControlViewModel {
        return createChildVM(id)
    }

    override fun afterChildVMBind(childVM: VideoBoxControlViewModel) {
        super.afterChildVMBind(childVM)
        val warmupNextListener = WarmupNextListener(this, childVM)
        // Each bind installs a fresh listener, replacing any earlier one on that child.
        childVM.readyToLoadNextListener = warmupNextListener
    }

    override fun request(): Observable<out CursorResponse<VideoInfo>> {
        Log.d(VideoPageListControlConstants.TAG, "request")
        var base: Observable<out CursorResponse<VideoInfo>> = ApiManager.apiService
                .getSlideList(if (!isFirstLoad && lastResponse != null) {
                    lastResponse!!.getCursor()
                } else {
                    null
                })
                .map(ResponseFunction())
                .doOnError(ErrorLogger.errorLogger)
                .doOnNext(NextLogger.nextLogger);

        if (isFirstLoad) {
            // Only the first load has its emission deferred through emitAfter(300).
            base = base.emitAfter(300);
        }

        return base;
    }


    private fun createChildVM(id: Long): VideoBoxControlViewModel {
        // Throws if id2DataMap has no entry for the id.
        return VideoBoxControlViewModel(
                fromTagIdShowStrategy(),
                fromTagId(),
                id2DataMap[id]!!
        )
    }

    private fun attachChildVM(childVM: VideoBoxControlViewModel) {
        super.afterChildVMBind(childVM)
        val warmupNextListener = WarmupNextListener(this, childVM)
        childVM.readyToLoadNextListener = warmupNextListener
    }

    private fun getSelectedChildVM(): VideoBoxControlViewModel? {
        // Looks up the child by the selected item's id.
        return selectedItem.value?.let { getListChildVM(getItemId(it)) as VideoBoxControlViewModel? }
    }

    open fun fromTagIdShowStrategy(): Int {
        return 0
    }

    open fun fromTagId(): String {
        return ""
    }

}
