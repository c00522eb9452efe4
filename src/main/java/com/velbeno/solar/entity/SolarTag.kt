package com.velbeno.solar.entity

import java.io.Serializable

/** A tag (an attitude) that videos are filed under. */
class SolarTag : Serializable {
    var solarTagId: String = ""
    var name: String? = null
    var emoticon: Emoticon? = null
    var videoCount: Long = 0
    var totalLikeCount: Int = 0
    var color: String? = null
}
