package com.velbeno.solar.event

/** Posted when a follow request for a user failed. */
open class FollowStateChangeFailEvent(val userId: String?, val isFollow: Boolean = true)
