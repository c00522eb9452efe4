/*
 * A serializable wrapper that carries a single VideoInfo feed.
 */
package com.velbeno.solar.entity

import java.io.Serializable

/**
 * Serializing this needs the feed's own class to be serializable as well.
 */
data class VideoInfoWrapper(val feed : VideoInfo) : Serializable
