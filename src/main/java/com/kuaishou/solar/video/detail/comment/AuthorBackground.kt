/*
 * Supplies one shared Drawable from DrawableFactory, built from color_000000 and 2dp converted to
 * pixels.
 */
package com.kuaishou.solar.video.detail.comment

import android.graphics.drawable.Drawable
import com.kuaishou.solar.video.detail.R
import com.velbeno.gifshow.drawable.DrawableFactory
import com.velbeno.utility.AppConfig
import com.velbeno.utility.ViewUtil

/**
 * lazy builds it only on first access, so every user shares that one instance.
 */
val is_author_bg: Drawable by lazy {
    DrawableFactory.createRoundRectDrawable(R.color.color_000000, ViewUtil.dip2px(AppConfig.appContext, 2f))
}
