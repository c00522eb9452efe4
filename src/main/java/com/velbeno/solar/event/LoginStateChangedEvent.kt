package com.velbeno.solar.event

/** Posted when the user logged in or out. */
class LoginStateChangedEvent(val login: Boolean)
