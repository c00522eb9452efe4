package com.velbeno.solar.event

/** Asks the tag slide page to close. */
class TagSlideVideoPageBackEvent
