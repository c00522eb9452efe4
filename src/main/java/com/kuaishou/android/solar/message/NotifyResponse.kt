package com.kuaishou.android.solar.message

import com.kwai.middleware.notify.model.NotifyGetResult
import com.kwai.retrofit.response.CursorResponse

/** One page of the message list: the server's notifications and the rows shown for them. */
class NotifyResponse : CursorResponse<Any> {
    private var realResponse: NotifyGetResult? = null
    private var displayItems: List<Any> = emptyList()

    fun setRealResponse(result: NotifyGetResult) {
        realResponse = result
    }

    fun setDisplayItems(items: List<Any>) {
        displayItems = items
    }

    override fun getItems(): List<Any> = displayItems

    override fun hasMore(): Boolean = !cursor.isNullOrEmpty() && cursor != "no_more"

    override fun getCursor(): String? = realResponse?.mPcursor
}
