/*
 * Tracks playback of one current video and reports it. Start calls send a code-2 message with the
 * video id and tag ids, and pause or end calls send a code-7 message that adds the video duration
 * and the accumulated watch time. A Bundle gathers video and page fields for a separate duration
 * event. Every message is gated on the current video differing from the last one reported, so only
 * the first pause or end after a video change is reported.
 */
package com.kuaishou.solar.video.detail.constants

import android.os.Bundle
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.kuaishou.solar.video.detail.SlideVideoWithListActivity
import com.kuaishou.solar.video.detail.VideoDetailKeys
import com.kwai.log.biz.KwaiMsg
import com.kwai.log.biz.kanas.KanasLogger
import com.velbeno.solar.entity.VideoInfo

class PlayLogger {
    var llsid: String? = null
    /**
     * Wall-clock millis when the running play interval began, or 0 while none is running; only
     * onCallPlayStart sets it.
     */
    var lastStartTime = 0L
    var videoInfo: VideoInfo? = null
    /**
     * Video of the last pause or end report; start messages repeat while it differs from
     * videoInfo.
     */
    var lastVideoInfo: VideoInfo? = null
    var playTotalTime = 0L
    /**
     * Kept across setVideo, setExtra and uploadDurationLog, so fields set earlier stay in later
     * events.
     */
    var statBundle = Bundle()

    fun onCallPlayStart() {
        lastStartTime = System.currentTimeMillis()
        // != compares with equals, and lastVideoInfo is not updated here, so each start call
        // repeats this message until a pause or end records the video.
        if (videoInfo != lastVideoInfo) {
            val eventPackage = JsonObject().apply {
                addProperty(VideoDetailKeys.videoIdKey, videoInfo?.videoId ?: "")
                val tagList = JsonArray()
                videoInfo?.solarTags?.forEach {
                    // A null tag id is added as JSON null, so there is still one entry per tag.
                    tagList.add(it.solarTag?.solarTagId)
                }
                add(VideoDetailKeys.tagListKey, tagList)
            }
            KwaiMsg.send(SlideVideoWithListActivity.prePage,
                    2,
                    llsid,
                    eventPackage)
        }
    }

    fun onPlayPause() {
        // Skips the add when no interval is running; for example, starting at 1000 and pausing at
        // 4000 adds 3000 ms.
        if (lastStartTime > 0) {
            playTotalTime += System.currentTimeMillis() - lastStartTime
        }
        lastStartTime = 0L
        if (videoInfo != lastVideoInfo) {
            // Set before sending, so later pauses or onPlayEnd for the same video only accumulate
            // time without reporting again.
            lastVideoInfo = videoInfo
            val eventPackage = JsonObject().apply {
                addProperty(VideoDetailKeys.videoIdKey, videoInfo?.videoId ?: "")
                addProperty("video_duration", videoInfo?.duration ?: 0L)
                addProperty("watch_duration", playTotalTime)
                val tagList = JsonArray()
                videoInfo?.solarTags?.forEach {
                    tagList.add(it.solarTag?.solarTagId)
                }
                add(VideoDetailKeys.tagListKey, tagList)
            }
            KwaiMsg.send(SlideVideoWithListActivity.prePage,
                    7,
                    llsid,
                    eventPackage)
        }
    }

    private fun uploadDurationLog() {
        // Folds any running interval into playTotalTime first, so play_time includes it.
        onPlayPause()
        statBundle.putString("play_time", playTotalTime.toString())
        KanasLogger.logCustomEvent("PHOTO_PLAY_TIME", statBundle)
    }

    private fun uploadVideoPlayLog() {
    }

    /**
     * Unlike onPlayPause, this adds no running interval, so watch_duration holds only time already
     * folded in by pauses.
     */
    fun onPlayEnd() {
        if (videoInfo != lastVideoInfo) {
            lastVideoInfo = videoInfo
            val eventPackage = JsonObject().apply {
                addProperty(VideoDetailKeys.videoIdKey, videoInfo?.videoId ?: "")
                addProperty("video_duration", videoInfo?.duration ?: 0L)
                addProperty("watch_duration", playTotalTime)
                val tagList = JsonArray()
                videoInfo?.solarTags?.forEach {
                    tagList.add(it.solarTag?.solarTagId)
                }
                add(VideoDetailKeys.tagListKey, tagList)
            }
            KwaiMsg.send(SlideVideoWithListActivity.prePage,
                    7,
                    llsid,
                    eventPackage)
        }
    }

    /**
     * Sends the same message as onCallPlayStart but leaves lastStartTime unchanged, so no interval
     * timing begins.
     */
    fun onPlayStart() {
        if (videoInfo != lastVideoInfo) {
            val eventPackage = JsonObject().apply {
                addProperty(VideoDetailKeys.videoIdKey, videoInfo?.videoId ?: "")
                val tagList = JsonArray()
                videoInfo?.solarTags?.forEach {
                    tagList.add(it.solarTag?.solarTagId)
                }
                add(VideoDetailKeys.tagListKey, tagList)
            }
            KwaiMsg.send(SlideVideoWithListActivity.prePage,
                    2,
                    llsid,
                    eventPackage)
        }
    }

    fun setExtra(pageTag: String?) {
        statBundle.putString("tag", pageTag)
    }

    fun setVideo(videoInfo: VideoInfo?) {
        // A null video is ignored and the previous values are kept; a new video overwrites
        // photo_id, author_id and duration, while tag stays.
        videoInfo?.let { info ->
            this.videoInfo = info
            statBundle.putString("photo_id", info.videoId)
            statBundle.putString("author_id", info.author?.userId)
            statBundle.putString("duration", info.duration.toString())
        }
    }

}
