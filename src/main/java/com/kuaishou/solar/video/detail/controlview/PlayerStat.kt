package com.kuaishou.solar.video.detail.controlview

/** Log tag of the slide list's play switching. */
object PlayerStat {
    const val tag = "PlayerStat"
}
