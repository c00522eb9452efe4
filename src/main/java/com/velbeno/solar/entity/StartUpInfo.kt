package com.velbeno.solar.entity

import java.io.Serializable

/**
 * Reply of the start-up API (`/rest/slr/system/startUp`). The app reads no field of it yet; it is
 * cached as a whole by SolarManager.
 */
class StartUpInfo : Serializable
