/*
 * Opens a sliding video viewer for a tag's videos and keeps paging them from the tag detail
 * endpoint. open stores the already loaded list in SlideVideoDataManager and puts the tag,
 * starting video, llsid and page cursor in the intent. createListCVM combines the tag, video and
 * llsid read back in initIntentParams with the inherited cursor and the shared list. Unlike the
 * square-tag variant, this seeds the list model with the opening screen's videos. A
 * TagSlideVideoPageBackEvent posted on RxBus closes the screen as a back press.
 */
package com.kuaishou.solar.video.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.kuaishou.solar.api.ApiManager
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.subscribeSafely
import com.kwai.retrofit.response.CursorResponse
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.solar.entity.SolarTag
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.solar.event.TagSlideVideoPageBackEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class TagSlideVideoActivity : SlideVideoWithListActivity() {

    private var solarTag: SolarTag? = null
    private var llsid: String? = null

    override fun getVideoSource(): Int = 3

    override fun createListCVM(): SlidePageWithOldDataListCVM {
        // The list is the one open stored in SlideVideoDataManager just before startActivity, so
        // this relies on the screen having been launched through open.
        return TagSlidePageListCVM(solarTag, video, llsid, prePageCursor, SlideVideoDataManager.getVideoList())
    }

    override fun initIntentParams() {
        super.initIntentParams()
        solarTag = intent.getSerializableExtra("SolarTag") as? SolarTag
        llsid = intent.getStringExtra("llsid")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding to the lifecycle limits the subscription to this activity's lifetime, so a later
        // back event does not reach a finished screen.
        val tagBackObservable: Observable<TagSlideVideoPageBackEvent> = RxBus.toObservable(TagSlideVideoPageBackEvent::class.java).compose(bindToLifecycle())
        subscribeSafely(tagBackObservable, Consumer {
            onBackPressed()
        })
    }

    class TagSlidePageListCVM(private val solarTag: SolarTag?, private val video: VideoInfo?, private val llsid: String?, prePageCursor: String?, preVideoList: MutableList<VideoInfo>) : SlidePageWithOldDataListCVM(prePageCursor, preVideoList) {
        override fun doRealRequest(): Observable<out CursorResponse<VideoInfo>> {
            val tagId = solarTag?.solarTagId
            // Continue from the previous page's cursor unless this is the first load
            val cursor = if (isFirstLoad || (lastResponse == null)) null else lastResponse!!.cursor
            // No page size is sent here, and llsid is passed through as received, possibly null.
            return ApiManager.apiService.getTagDetail(tagId, cursor, llsid).map(ResponseFunction())
        }

        override fun fromTagId(): String {
            // Falls back to an empty string when no tag was passed in.
            return solarTag?.solarTagId ?: ""
        }

        override fun fromTagIdShowStrategy(): Int = 1
    }

    companion object {

        fun open(activity: Activity, solarTag: SolarTag?, video: VideoInfo?, llsid: String?, videoList: MutableList<VideoInfo>, pageCursor: String?) {
            val intent = Intent(activity, TagSlideVideoActivity::class.java)
            intent.putExtra("SolarTag", solarTag)
            intent.putExtra("VideoInfo", video)
            intent.putExtra("llsid", llsid)
            // The video list is handed over through the shared data manager rather than the intent
            SlideVideoDataManager.setVideoList(videoList)
            intent.putExtra("cursor", pageCursor)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }
}
