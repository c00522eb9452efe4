package com.kwai.log.biz

import android.os.Bundle
import com.google.gson.JsonObject
import com.kwai.log.biz.kanas.KanasEvents

/**
 * The real-time business log (what a page did with a video: play, pause, like, comment): each
 * message goes into the log's queue with its page, action type, list id and data.
 */
object KwaiMsg {
    fun send(page: Int, actionType: Int, llsid: String?, data: JsonObject) {
        KanasEvents.add("REALTIME", actionType.toString(), Bundle().apply {
            putInt("page", page)
            putString("llsid", llsid ?: "")
            putString("data", data.toString())
        })
    }
}
