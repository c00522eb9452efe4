package com.velbeno.solar.entity

import java.io.Serializable

/** A tag as one video carries it: with this video's like count and like state for the tag. */
class SolarTagWrapper : Serializable {
    var solarTag: SolarTag? = null
    var isLiked: Boolean = false
    var videoTagLikeCount: Long = 0
}
