package com.velbeno.solar.event

/** Posted when a video's like state changed. */
class LikeStateEvent(val videoInfo: com.velbeno.solar.entity.VideoInfo, val liked: Boolean)
