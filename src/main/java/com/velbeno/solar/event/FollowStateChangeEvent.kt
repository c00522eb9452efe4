package com.velbeno.solar.event

/** Posted when following a user changed (on the server). */
class FollowStateChangeEvent(val userId: String?, val isFollow: Boolean, val isMutual: Boolean = false)
