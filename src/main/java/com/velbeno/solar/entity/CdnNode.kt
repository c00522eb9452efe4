package com.velbeno.solar.entity

import java.io.Serializable

/** One CDN copy of a picture or video: its host and full url. */
class CdnNode : Serializable {
    var cdn: String? = null
    var url: String = ""
}
