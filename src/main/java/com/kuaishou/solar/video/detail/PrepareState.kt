package com.kuaishou.solar.video.detail

/** Where a video's player is on its way to playing. */
enum class PrepareState {
    IDLE,
    PREPARING,
    PREPARED
}
