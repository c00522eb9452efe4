package com.velbeno.solar.entity

import java.io.Serializable

/** One tag of the tag square: the tag, its latest video and how fresh it is. */
class SolarTagVideoFeed : Serializable {
    var solarTag: SolarTag? = null
    var video: VideoInfo? = null
    var todayNewVideoCount: Int = 0
    var recentUpdateGap: String? = null
}
