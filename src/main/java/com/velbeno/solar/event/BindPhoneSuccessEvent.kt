package com.velbeno.solar.event

/** RxBus event: a phone number bound after a third-party login. */
class BindPhoneSuccessEvent(val phone: String)
