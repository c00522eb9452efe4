package com.velbeno.solar.event

/** Posted when a follow request failed, with its error; subscribers of the fail event get it too. */
class FollowErrorEvent(userId: String?, val throwable: Throwable?) : FollowStateChangeFailEvent(userId)
