package com.velbeno.solar.event

/** Posted when the user swipes past the last home tab. */
class SwipeToOpenLabelPage
