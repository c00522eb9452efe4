/*
 * Shows a single video in the sliding video screen. open puts the comment id and the video into
 * the intent, and initIntentParams reads the comment id back. createListCVM wraps the inherited
 * video in a list model whose request returns only that item and reports that no more pages
 * follow.
 */
package com.kuaishou.solar.video.detail

import android.app.Activity
import android.content.Intent
import com.kwai.retrofit.response.CursorResponse
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable
import java.io.Serializable

class SingleVideoActivity : SlideVideoWithListActivity() {

    var commentId: String? = null

    override fun getVideoSource() = 0

    override fun initIntentParams() {
        super.initIntentParams()
        // This is null when the intent has no "commentId" extra; open always puts the extra, even
        // when the value is null.
        commentId = intent.getStringExtra("commentId")
    }

    override fun createListCVM(): SlidePageWithOldDataListCVM {
        // The !! throws if the inherited video is still null when the list model is created.
        return SingleVideoPageListCVM(video!!)
    }

    /**
     * Serves a single page containing only the given video.
     */
    class SingleVideoPageListCVM(val video: VideoInfo) :
        SlidePageWithOldDataListCVM("",
            ArrayList()
        ) {

        override fun doRealRequest(): Observable<out CursorResponse<VideoInfo>> {
            // The response is built locally without any network call, so every request yields the
            // same single item.
            return Observable.just(object : CursorResponse<VideoInfo> {
                override fun getItems() = mutableListOf(video)

                override fun hasMore() = false
                override fun getCursor() = "no_more"
            })
        }
    }

    companion object {
        fun open(activity: Activity, commentId: String?, video: VideoInfo?) {
            val intent = Intent(activity, SingleVideoActivity::class.java)
            intent.putExtra("commentId", commentId)
            // The cast selects the Serializable overload of putExtra, and a null video is passed
            // as it is.
            intent.putExtra("VideoInfo", video as Serializable?)
            activity.startActivity(intent)
            activity.overridePendingTransition(
                R.anim.slide_in_from_right,
                R.anim.no_anim
            )
        }
    }
}
