package com.kwai.log.biz

import com.google.gson.JsonObject

/** The real-time business log under the names the video pages use (see [KwaiMsg]). */
object BizLogger {
    fun logEvent(page: Int, actionType: Int, llsid: String?, data: JsonObject) =
        KwaiMsg.send(page, actionType, llsid, data)

    fun logRealtime(page: Int, actionType: Int, llsid: String?, data: JsonObject) =
        KwaiMsg.send(page, actionType, llsid, data)
}
