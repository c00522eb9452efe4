/*
 * Logs each reported video as a PLAY_PHOTO event, keyed by videoId, and skips items whose bundle
 * comes back null. The bundle is built from item and index only.
 */
package com.dalraria.android.profile.log

import com.kwai.log.biz.kanas.KanasLogger
import com.dalraria.android.profile.utils.ElementShowLogger
import com.velbeno.solar.entity.VideoInfo

class VideoElementShowLogger : ElementShowLogger<VideoInfo>() {

    val tabName = "作品"

    override fun getKeyFrom(item: VideoInfo) = item.videoId

    override fun logToServer(pairList: List<Pair<Int, VideoInfo>>) {
        for ((index, item) in pairList) {
            ProfileLogger.createPhotoBundle(item, index)?.let {
                KanasLogger.logEvent("PLAY_PHOTO", it)
            }
        }
    }
}
