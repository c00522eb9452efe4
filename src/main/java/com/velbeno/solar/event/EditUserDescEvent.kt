package com.velbeno.solar.event

/** RxBus event: the new self-introduction from UserEditDescActivity. */
class EditUserDescEvent(val content: String)
