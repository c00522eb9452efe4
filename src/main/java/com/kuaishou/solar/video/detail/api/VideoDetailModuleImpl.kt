/*
 * Routes video-detail calls from other modules to this module, registered with ARouter under the
 * inject path. The cache methods pass straight through to AwesomeCache. The open methods launch
 * one of four slide-video activities. The profile and like paths build the Intent themselves and
 * put the list into SlideVideoDataManager instead of the Intent, so that list has to be stored
 * before startActivity. The tag and square paths delegate to each activity's own open helper.
 */
package com.kuaishou.solar.video.detail.api

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.kuaishou.solar.arouter.IVideoDetailModule
import com.kuaishou.solar.video.detail.R
import com.kuaishou.solar.video.detail.SlideLikeVideoActivity
import com.kuaishou.solar.video.detail.SlideProfileVideoActivity
import com.kuaishou.solar.video.detail.SquareTagSlideVideoActivity
import com.kuaishou.solar.video.detail.TagSlideVideoActivity
import com.kuaishou.solar.video.detail.SlideVideoDataManager
import com.kwai.cache.AwesomeCache
import com.velbeno.solar.entity.SolarTag
import com.velbeno.solar.entity.VideoInfo
import java.io.Serializable

@Route(path = "/video/detail/inject")
class VideoDetailModuleImpl : IVideoDetailModule {
    override fun clearVideoPlayerCache() {
        AwesomeCache.clearCacheDir()
    }

    override fun videoPlayerCacheSize(): Long {
        return AwesomeCache.getCachedBytes()
    }

    /**
     * Has an empty body, so routing needs no setup here.
     */
    override fun init(context: Context?) {
    }

    override fun openProfileSlideVideoActivity(
        targetUserId: String,
        pageCursor: String,
        video: VideoInfo,
        videoList: MutableList<VideoInfo>,
        fragmentActivity: FragmentActivity
    ) {
        val intent = Intent(fragmentActivity, SlideProfileVideoActivity::class.java)
        intent.putExtra("targetUserId", targetUserId)
        // This cast throws if VideoInfo is not Serializable. The extra keys are plain strings that
        // the launched activity must read with the same literals.
        intent.putExtra("VideoInfo", video as Serializable)
        // Only one list is held, so a later open of the profile or like screen replaces it.
        SlideVideoDataManager.setVideoList(videoList)
        intent.putExtra("cursor", pageCursor)
        fragmentActivity.startActivity(intent)
        // Must follow startActivity: the new screen slides in from the right while the caller uses
        // no_anim.
        fragmentActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
    }

    override fun openTagSlideVideoActivity(solarTag: SolarTag, video: VideoInfo, llsid: String, pageCursor: String, videoList: MutableList<VideoInfo>, fragmentActivity: FragmentActivity) {
        TagSlideVideoActivity.open(fragmentActivity, solarTag, video, llsid, videoList, pageCursor)
    }

    override fun openSquareTagSlideVideoActivity(solarTag: SolarTag, video: VideoInfo, fragmentActivity: FragmentActivity) {
        // Unlike the tag path, this takes no list, cursor or llsid.
        SquareTagSlideVideoActivity.open(fragmentActivity, -1, solarTag, video)
    }

    override fun openLikeSlideVideoActivity(
        video: VideoInfo,
        llsid: String,
        pageCursor: String,
        videoList: MutableList<VideoInfo>,
        fragmentActivity: FragmentActivity
    ) {
        // Same launch steps as the profile path, but without a target user id.
        val intent = Intent(fragmentActivity, SlideLikeVideoActivity::class.java)
        intent.putExtra("VideoInfo", video as Serializable)
        SlideVideoDataManager.setVideoList(videoList)
        intent.putExtra("cursor", pageCursor)
        fragmentActivity.startActivity(intent)
        fragmentActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
    }
}
