/*
 * Lets other modules open slide-style video fragments and manage the video player cache through
 * the IVideoDetailModule interface. ARouter registers it under a route path. Each open method
 * creates a new fragment, copies the caller's values into it inside apply, then shows it on the
 * given activity. The cache methods pass straight through to AwesomeCache.
 */
package com.kuaishou.solar.video.detail.module

import android.content.Context
import android.support.v4.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.kuaishou.solar.arouter.IVideoDetailModule
import com.kuaishou.solar.video.detail.SlideLikeVideoFragment
import com.kuaishou.solar.video.detail.SlideProfileVideoFragment
import com.kuaishou.solar.video.detail.SquareTagSlideVideoFragment
import com.kuaishou.solar.video.detail.TagSlideVideoFragment
import com.kwai.cache.AwesomeCache
import com.kwai.kt.extensions.args
import com.velbeno.solar.entity.SolarTag
import com.velbeno.solar.entity.VideoInfo
import java.io.Serializable

/**
 * Callers that look this service up through ARouter must use this exact path.
 */
@Route(path = "/video/detail/inject")
class VideoDetailModuleImpl : IVideoDetailModule {

    /**
     * Nothing is set up when the router initialises this service.
     */
    override fun init(context: Context?) {

    }

    override fun openTagSlideVideoFragment(solarTag: SolarTag, video: VideoInfo, llsid: String, pageCursor: String, videoList: MutableList<VideoInfo>, fragmentActivity: FragmentActivity) {
        // Every field is filled before show is called, so the fragment already holds its tag,
        // video and earlier list when it is shown.
        TagSlideVideoFragment().apply {
            this.solarTag = solarTag
            this.video = video
            this.llsid = llsid
            this.setPrePageCursor(pageCursor)
            // addAll appends the caller's videos to the fragment's own list instead of replacing
            // the list.
            this.preVideoList.addAll(videoList)
        }.show(fragmentActivity)
    }

    override fun openLikeSlideVideoFragment(video: VideoInfo, llsid: String, pageCursor: String, videoList: MutableList<VideoInfo>, fragmentActivity: FragmentActivity) {
        SlideLikeVideoFragment().apply {
            this.video = video
            this.setPrePageCursor(pageCursor)
            this.preVideoList.addAll(videoList)
        }.show(fragmentActivity)
    }

    override fun openProfileSlideVideoFragment(targetUserId: String, pageCursor: String, video: VideoInfo, videoList: MutableList<VideoInfo>, fragmentActivity: FragmentActivity) {
        SlideProfileVideoFragment().apply {
            // Unlike the other values, the user id is stored as a Serializable fragment argument
            // under the key "targetUserId".
            this.args().setArgument("targetUserId", targetUserId as Serializable)
            this.video = video
            this.preVideoList.addAll(videoList)
            this.setPrePageCursor(pageCursor)
        }.show(fragmentActivity)
    }

    /**
     * This variant receives no page cursor and no earlier video list, only a tag and a video.
     */
    override fun openSquareTagSlideVideoFragment(solarTag: SolarTag, video: VideoInfo, fragmentActivity: FragmentActivity) {
        SquareTagSlideVideoFragment().apply {
            this.solarTag = solarTag
            this.video = video
        }.show(fragmentActivity)
    }

    override fun videoPlayerCacheSize(): Long {
        // Reports the cache size in bytes, as returned by AwesomeCache.
        return AwesomeCache.getCachedBytes()
    }

    override fun clearVideoPlayerCache() {
        AwesomeCache.clearCacheDir()
    }
}
