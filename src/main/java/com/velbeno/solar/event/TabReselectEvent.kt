package com.velbeno.solar.event

/** A home tab was tapped again while shown; names the tab's fragment class (simple name). */
class TabReselectEvent(val fragmentName: String)
