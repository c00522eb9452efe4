package com.velbeno.solar

/** Settings of the solar pages. */
object SolarConfig {
    /** How long (ms) each tag of the video's tag strip stays before the next one shows. */
    var tagSwitchTime: Long = 5 * 1000L
}
