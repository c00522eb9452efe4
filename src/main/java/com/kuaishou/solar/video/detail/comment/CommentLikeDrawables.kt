/*
 * Two icon states for the like button, each built once on first use and shared by every control
 * view. They use the same icon and differ only in tint colour.
 */
package com.kuaishou.solar.video.detail.comment

import com.kuaishou.solar.video.detail.R
import com.velbeno.gifshow.drawable.DrawableFactory.createButtonState

internal val likedDrawable by lazy {
    createButtonState(
            R.drawable.icon_universal_like_light_fills,
            R.color.color_FF1655,
            0
    )
}

internal val notLikeDrawable by lazy {
    createButtonState(
            R.drawable.icon_universal_like_light_fills,
            R.color.color_777777,
            0
    )
}
