/*
 * Holds a file-private log tag and an 8 dp gap converted to pixels on first use.
 */
package com.kuaishou.solar.video.detail.controlview

import com.velbeno.utility.AppConfig
import com.velbeno.utility.ViewUtil

private var TAG = "DanmakuControlView"

private val gapHeight: Float by lazy {
    ViewUtil.dip2px(AppConfig.appContext, 8f)
}
