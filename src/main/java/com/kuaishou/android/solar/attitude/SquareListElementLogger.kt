/*
 * Turns the tag items that ElementShowLogger reports as shown or clicked into log calls. A batch
 * of shown items becomes one LogSender request carrying every tag id in a JSON array, plus one
 * show event per item. A click sends a request with a single id and one click event. llsid goes
 * into every request, so it must be set before logging for it to be included.
 */
package com.kuaishou.android.solar.attitude

import android.os.Bundle
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalraria.android.profile.utils.ElementShowLogger
import com.kwai.app.common.utils.BundleBuilder
import com.kwai.log.biz.LogSender
import com.kwai.log.biz.kanas.KanasLogger
import com.velbeno.solar.entity.SolarTagVideoFeed

/** Logs the tags the tag square shows and the one tapped, as LabelListElementLogger does for videos. */
class SquareListElementLogger : ElementShowLogger<SolarTagVideoFeed>() {

    var llsid: String? = null

    override fun getKeyFrom(item: SolarTagVideoFeed): String {
        return item.solarTag?.solarTagId ?: ""
    }

    override fun logToServer(pairList: List<Pair<Int, SolarTagVideoFeed>>) {
        val root = JsonObject()
        val keyArray = JsonArray()
        // Each pair holds the item's index first and the item second.
        pairList.forEach {
            keyArray.add(getKeyFrom(it.second))
            KanasLogger.logShowEvent("SHOW_SOLAR_TAG", null, assembleLogInfo(it.second, it.first))
        }
        root.add("solar_tag_id_list", keyArray)
        // The request is handed to addToAutoDisposes.
        addToAutoDisposes(LogSender.createRequest(2, 9, llsid, root))
    }

    override fun logClickToServer(item: SolarTagVideoFeed, index: Int) {
        val root = JsonObject()
        val keyArray = JsonArray()
        keyArray.add(getKeyFrom(item))
        root.add("solar_tag_id_list", keyArray)
        addToAutoDisposes(LogSender.createRequest(2, 10, llsid, root))
        KanasLogger.logEvent("CLICK_SOLAR_TAG", null, assembleLogInfo(item, index))
    }

    /**
     * The index is logged one-based, so the item at index 0 is logged as 1.
     */
    private fun assembleLogInfo(item: SolarTagVideoFeed, index: Int): Bundle {
        return BundleBuilder()
                .putString("solar_id", getKeyFrom(item))
                .putString("solar_name", item.solarTag?.name ?: "")
                .putInt("index", index + 1)
                .build()
    }
}
