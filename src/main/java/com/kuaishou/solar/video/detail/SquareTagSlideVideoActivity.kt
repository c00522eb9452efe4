/*
 * Opens a sliding video viewer for the videos under a square tag and pages them from the square
 * slide endpoint. The companion open puts the entry position, tag and starting video into the
 * intent. initIntentParams reads the tag and position back, and createListCVM hands the tag and
 * the inherited video to SquareTagPageListCVM, which builds each page request. That list model
 * starts with an empty cursor and an empty list, so it carries no videos over from the screen that
 * opened it.
 */
package com.kuaishou.solar.video.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.kuaishou.solar.api.ApiManager
import com.kwai.retrofit.response.CursorResponse
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.solar.entity.SolarTag
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable

class SquareTagSlideVideoActivity : SlideVideoWithListActivity() {

    private var solarTag: SolarTag? = null
    private var enterPosition = 0

    override fun getVideoSource(): Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is attached only when the entry position is 0, which includes an intent
        // with no "enterPosition" extra. The private open overload passes -1, so screens opened
        // through it skip the observer.
        if (enterPosition == 0) {
            lifecycle.addObserver(FragmentDialogObserver(this, this))
        }
    }

    override fun createListCVM(): SlidePageWithOldDataListCVM {
        return SquareTagPageListCVM(solarTag, video)
    }

    class SquareTagPageListCVM(private val solarTag: SolarTag?, private val video: VideoInfo?) : SlidePageWithOldDataListCVM("", ArrayList()) {
        override fun doRealRequest(): Observable<out CursorResponse<VideoInfo>> {
            val tagId = solarTag?.solarTagId
            val videoId = video?.videoId
            // Continue from the previous page's cursor unless this is the first load
            val cursor = if (isFirstLoad || (lastResponse == null)) null else lastResponse!!.cursor
            // Asks for 30 videos per page. The tag id and video id are null when the activity
            // received no tag or no video.
            return ApiManager.apiService.getSquareSlide(tagId, videoId, cursor, 30).map(ResponseFunction())
        }

        override fun fromTagId(): String {
            // Falls back to an empty string when no tag was passed in.
            return solarTag?.solarTagId ?: ""
        }

        override fun fromTagIdShowStrategy(): Int = 2
    }

    override fun initIntentParams() {
        super.initIntentParams()
        solarTag = intent.getSerializableExtra("SolarTag") as? SolarTag
        enterPosition = intent.getIntExtra("enterPosition", 0)
    }

    companion object {
        private fun open(activity: Activity, solarTag: SolarTag?, video: VideoInfo?) {
            open(activity, -1, solarTag, video)
        }

        fun open(activity: Activity, enterPosition: Int, solarTag: SolarTag?, video: VideoInfo?) {
            val intent = Intent(activity, SquareTagSlideVideoActivity::class.java)
            intent.putExtra("enterPosition", enterPosition)
            intent.putExtra("SolarTag", solarTag)
            intent.putExtra("VideoInfo", video)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }
}
