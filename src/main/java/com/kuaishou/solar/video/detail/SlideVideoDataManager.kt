/*
 * Process-wide singleton holding one shared list of VideoInfo. setVideoList copies the given items
 * in, replacing the old ones.
 */
package com.kuaishou.solar.video.detail

import com.velbeno.solar.entity.VideoInfo

/**
 * 用于存储和管理整个流程中的数据
 */
object SlideVideoDataManager {
    private val videoList = mutableListOf<VideoInfo>()

    /**
     * video列表的数据
     */
    fun setVideoList(data: MutableList<VideoInfo>) {
        videoList.clear()
        videoList.addAll(data)
    }

    fun getVideoList(): MutableList<VideoInfo> {
        // Returns the live internal list, so callers' edits change the stored data.
        return videoList
    }

    fun clear() {
        videoList.clear()
    }

}
