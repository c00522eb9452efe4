package com.kuaishou.android.solar.message.cvvm

import com.kuaishou.android.solar.message.NotifyApi
import com.kuaishou.android.solar.message.NotifyResponse
import com.kuaishou.android.solar.message.NotifyStyleManager
import com.kwai.app.controlviews.base.SimplePageListControlViewModel
import com.kwai.middleware.notify.model.NotifyGetResult
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class MessageListVM : SimplePageListControlViewModel<Any>() {
    override fun request(): Observable<NotifyResponse> {
        // The cursor from the previous response is sent only on later page loads; a first load or
        // a missing previous response sends an empty cursor.
        return NotifyApi.getNotify(
            if (isFirstLoad || lastResponse == null) {
                ""
            } else {
                lastResponse!!.cursor
            }
        ).flatMap {
            assembleList(it)
        }.subscribeOn(Schedulers.io())
    }

    private fun assembleList(result: NotifyGetResult): Observable<NotifyResponse> {
        // The flags and the style map are reset only on the first page, so the flags carry across
        // later pages of the same list.
        if (isFirstLoad) {
            hasShowUnReadTitle = false
            hasShowReadTitle = false
            NotifyStyleManager.updateStyleMap(result.mStyleMap)
        }
        val notifyResponse = NotifyResponse()
        notifyResponse.setRealResponse(result)
        val newItems = ArrayList<Any>()
        val notifies = result.mNotifies
        // If the first page is empty or starts with a read notify, the read flag is set before the
        // loop, so no read item is treated as the first read one.
        if (isFirstLoad && (notifies.isEmpty() || notifies[0].mUnread.not())) {
            hasShowReadTitle = true
        }
        for (view in notifies) {
            if (view.mUnread && !hasShowUnReadTitle) {
                newItems.add(1)
                newItems.add(view)
                hasShowUnReadTitle = true
                continue
            }
            if (!view.mUnread && !hasShowReadTitle) {
                newItems.add(2)
                newItems.add(view)
                hasShowReadTitle = true
                continue
            }
            newItems.add(view)
        }
        notifyResponse.setDisplayItems(newItems)
        return Observable.just(notifyResponse)
    }

    private var hasShowReadTitle = false
    private var hasShowUnReadTitle = false
}
