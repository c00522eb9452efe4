package com.kuaishou.solar.video.detail.viewmodel

import android.os.Handler

/** The main-thread handler of the video detail module. */
val uiHandler: Handler
    get() = VideoDetailConstants.uiHandler
