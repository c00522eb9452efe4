package com.velbeno.gifshow.image.tools

/**
 * The screen's short and long side in pixels, which the app sets at start.
 */
object BitmapSizeConfig {
    var minSize: Int = 0
    var maxSize: Int = 0
}
