package com.velbeno.solar.event

/** Posted when a follow request failed, with its error. */
class FollowErrorEvent(val userId: String?, val throwable: Throwable?)
