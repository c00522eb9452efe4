/*
 * Logs share clicks through KanasLogger. Each setter that gets a non-null value stores it, copies
 * its fields into one shared Bundle and logs CLICK_SHARE immediately. Because the Bundle is kept
 * between calls, a click logged after both setters have run carries both the video and the tag
 * fields.
 */
package com.kuaishou.solar.video.detail.constants

import android.os.Bundle
import com.kwai.log.biz.kanas.KanasLogger
import com.velbeno.solar.entity.SolarTag
import com.velbeno.solar.entity.VideoInfo

class ShareLogger {
    var videoInfo: VideoInfo? = null
    var solarTag: SolarTag? = null
    var statBundle = Bundle()

    fun setVideo(videoInfo: VideoInfo?, tag: Int) {
        videoInfo?.let { info ->
            this.videoInfo = info
            statBundle.putString("photo_id", info.videoId)
            statBundle.putString("author_id", info.author?.userId)
            statBundle.putInt("tag", tag)
            KanasLogger.logClick("CLICK_SHARE", statBundle)
        }
    }

    fun setTag(solarTag: SolarTag?) {
        solarTag?.let { t ->
            this.solarTag = t
            statBundle.putString("solar_id", t.solarTagId)
            statBundle.putString("solar_name", t.name)
            statBundle.putInt("solar_tag_like_count", t.totalLikeCount)
            KanasLogger.logClick("CLICK_SHARE", statBundle)
        }
    }
}
