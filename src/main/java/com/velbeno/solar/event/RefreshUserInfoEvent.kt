package com.velbeno.solar.event

/** Posted when the signed-in user's profile changed. */
class RefreshUserInfoEvent
