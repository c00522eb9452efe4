/*
 * Opens a sliding video player over one user's profile videos, continuing a list the caller
 * already shows. The companion's open passes the user id, starting video and cursor as intent
 * extras, but hands the list over through SlideVideoDataManager, which createListCVM reads back
 * when the screen builds its list model. ProfileSlidePageListCVM fetches further pages of that
 * user's videos.
 */
package com.kuaishou.solar.video.detail

import android.app.Activity
import android.content.Intent
import com.kuaishou.solar.api.ApiManager
import com.kwai.retrofit.response.CursorResponse
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable
import java.io.Serializable

class SlideProfileVideoActivity : SlideVideoWithListActivity() {

    companion object {
        private fun open(
            activity: Activity,
            targetUserId: String?,
            pageCursor: String?,
            video: VideoInfo?,
            videoList: MutableList<VideoInfo>
        ) {
            val intent = Intent(activity, SlideProfileVideoActivity::class.java)
            intent.putExtra("targetUserId", targetUserId)
            // The cast selects the Serializable overload of putExtra.
            intent.putExtra("VideoInfo", video as Serializable?)
            // The list goes through the shared manager rather than the intent, so it must be set
            // before startActivity.
            SlideVideoDataManager.setVideoList(videoList)
            intent.putExtra("cursor", pageCursor)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    /**
     * Starts from the caller's cursor and videos, then requests more by user id.
     */
    class ProfileSlidePageListCVM(
        private val targetUserId: String?,
        prePageCursor: String?,
        preVideoList: MutableList<VideoInfo>
    ) : SlidePageWithOldDataListCVM(prePageCursor, preVideoList) {

        override fun doRealRequest(): Observable<out CursorResponse<VideoInfo>> {
            // The first page is requested without a cursor; later pages continue from the last response.
            return ApiManager.apiService.getUserVideos(targetUserId,
                if (isFirstLoad || lastResponse == null) null else lastResponse!!.cursor)
                .map(ResponseFunction())
        }
    }

    override fun getVideoSource(): Int {
        return 4
    }

    override fun createListCVM(): SlidePageWithOldDataListCVM {
        return ProfileSlidePageListCVM(targetUserId, prePageCursor,
            SlideVideoDataManager.getVideoList())
    }
}
