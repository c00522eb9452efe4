/*
 * Reports photo shows and clicks for the tab labelled by tabName, keying items by videoId. A click
 * first runs the base logging, then sends a PLAY_PHOTO click only if createPhotoBundle returns a
 * bundle.
 */
package com.dalraria.android.profile.log

import android.os.Bundle
import com.kwai.log.biz.kanas.KanasLogger
import com.dalraria.android.profile.utils.ElementShowLogger
import com.velbeno.solar.entity.VideoInfo

class TagCoverElementShowLogger : ElementShowLogger<VideoInfo>() {

    val tabName = "赞同"

    override fun getKeyFrom(item: VideoInfo) = item.videoId

    override fun logClickToServer(item: VideoInfo, index: Int) {
        super.logClickToServer(item, index)

        ProfileLogger.createPhotoBundle(item, index, tabName)?.let {
            KanasLogger.logClick("PLAY_PHOTO", Bundle(), it)
        }
    }

    override fun logToServer(pairList: List<Pair<Int, VideoInfo>>) {
        // Each pair carries the item's position, which goes into the bundle together with tabName.
        for ((index, item) in pairList) {
            KanasLogger.logShowEvent("SHOW_PHOTO", Bundle(), ProfileLogger.createPhotoBundle(item, index, tabName))
        }
    }
}
