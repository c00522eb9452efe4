package com.velbeno.gifshow.image.tools

/**
 * The screen's short and long side in pixels, set once at start: the bounds images are decoded
 * within.
 */
object BitmapSizeConfig {
    var minSize: Int = 0
    var maxSize: Int = 0
}
