package com.velbeno.solar

/** Settings of the author's comment panel. */
object AuthorPanelControlView {
    /** How long (ms) each rolling comment stays before the next one shows. */
    var commentSwitchTime: Long = 5 * 1000L
}
