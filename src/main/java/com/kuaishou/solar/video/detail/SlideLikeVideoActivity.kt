/*
 * Shows a user's liked videos in the sliding screen, starting from a list and a cursor that the
 * caller already holds. open stores the list in SlideVideoDataManager and puts the video and the
 * cursor into the intent. createListCVM later reads the list back and passes it, with targetUserId
 * and prePageCursor, to LikeSlidePageListCVM. Later pages come from getLikedPhotos, whose result
 * goes through ResponseFunction and then CursorResponseMapper, which turns ProfileLikeListResponse
 * into a CursorResponse. So open must store the list before the activity builds its list model.
 */
package com.kuaishou.solar.video.detail

import android.app.Activity
import android.content.Intent
import com.kuaishou.solar.api.ApiManager
import com.kwai.retrofit.response.CursorResponse
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.solar.entity.ProfileLikeListResponse
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.Serializable

class SlideLikeVideoActivity : SlideVideoWithListActivity() {
    override fun getVideoSource() = 1

    override fun createListCVM(): SlidePageWithOldDataListCVM {
        return LikeSlidePageListCVM(
            targetUserId,
            prePageCursor,
            SlideVideoDataManager.getVideoList()
        )
    }

    class LikeSlidePageListCVM(
        val targetUserId: String?,
        prePageCursor: String?, preVideoList: MutableList<VideoInfo>
    ) : SlidePageWithOldDataListCVM(prePageCursor, preVideoList) {

        override fun doRealRequest(): Observable<out CursorResponse<VideoInfo>> {
            return ApiManager.apiService
                .getLikedPhotos(targetUserId,
                    if (isFirstLoad || lastResponse == null) null else lastResponse!!.cursor)
                .map(ResponseFunction())
                .map(CursorResponseMapper)
        }

        /**
         * Holds no state, so one shared instance serves every request.
         */
        private object CursorResponseMapper : Function<ProfileLikeListResponse, CursorResponse<VideoInfo>> {
            override fun apply(response: ProfileLikeListResponse): CursorResponse<VideoInfo> {
                return wrapResponse(response)
            }

            private fun wrapResponse(response: ProfileLikeListResponse): CursorResponse<VideoInfo> {
                return object : CursorResponse<VideoInfo> {
                    override fun getItems(): MutableList<VideoInfo> {
                        // Each call runs moveLikedTagToFirst on every feed item and returns a new
                        // list; the items are the same objects, changed in place.
                        return response.feeds.mapNotNull { it.moveLikedTagToFirst(); it }.toMutableList()
                    }

                    /**
                     * Paging stops when the server reports no more items, and the cursor is passed
                     * through unchanged for the next request.
                     */
                    override fun hasMore() = response.hasMore()

                    override fun getCursor() = response.cursor
                }
            }
        }
    }

    companion object {
        fun open(
            activity: Activity,
            video: VideoInfo?,
            pageCursor: String?,
            videoList: MutableList<VideoInfo>
        ) {
            val intent = Intent(activity, SlideLikeVideoActivity::class.java)
            intent.putExtra("VideoInfo", video as Serializable?)
            // The list is handed over in memory instead of through the intent
            SlideVideoDataManager.setVideoList(videoList)
            intent.putExtra("cursor", pageCursor)
            activity.startActivity(intent)
            // The new screen slides in from the right while the calling screen uses no_anim.
            activity.overridePendingTransition(
                R.anim.slide_in_from_right,
                R.anim.no_anim
            )
        }
    }
}
