/*
 * Reports which videos of a label list were shown or clicked: each batch of shown items gets one
 * Kanas show event per video plus one request listing all their ids, and a click sends a one-id
 * request and a play event.
 */
package com.kuaishou.android.solar.attitude

import android.os.Bundle
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.kwai.app.common.utils.BundleBuilder
import com.dalraria.android.profile.utils.ElementShowLogger
import com.kwai.log.biz.LogSender
import com.kwai.log.biz.kanas.KanasLogger
import com.velbeno.solar.entity.VideoInfo

class LabelListElementLogger : ElementShowLogger<VideoInfo>() {

    var llsid: String? = null

    override fun getKeyFrom(item: VideoInfo): String {
        return item.videoId
    }

    override fun logToServer(pairList: List<Pair<Int, VideoInfo>>) {
        val root = JsonObject()
        val keyArray = JsonArray()
        pairList.forEach {
            keyArray.add(it.second.videoId)
            KanasLogger.logShowEvent("SHOW_PHOTO", null, assembleLogInfo(it.second, it.first))
        }
        root.add("video_id_list", keyArray)
        // The request carries whatever llsid TagLabelListVM last stored, so it stays null until a
        // page has loaded.
        addToAutoDisposes(LogSender.createRequest(3, 9, llsid, root))
    }

    override fun logClickToServer(item: VideoInfo, index: Int) {
        val root = JsonObject()
        val keyArray = JsonArray()
        keyArray.add(item.videoId)
        root.add("video_id_list", keyArray)
        addToAutoDisposes(LogSender.createRequest(3, 10, llsid, root))
        KanasLogger.logEvent("PLAY_PHOTO", null, assembleLogInfo(item, index))
    }

    private fun assembleLogInfo(item: VideoInfo, index: Int): Bundle {
        return BundleBuilder()
                .putString("photo_id", item.videoId)
                .putInt("index", index + 1)
                .putString("author_id", item.author?.userId ?: "")
                .build()
    }
}
