package com.velbeno.solar.event

/** Posted when a request finds the user signed out: the login prompt is to be shown. */
class ShowLoginFragmentEvent
