/*
 * Feeds the sliding video list with a target user's own videos, fetched page by page from the user
 * video API and seeded with the earlier cursor and videos.
 */
package com.kuaishou.solar.video.detail

import com.kuaishou.solar.api.ApiManager
import com.kwai.kt.extensions.args
import com.kwai.retrofit.response.CursorResponse
import com.kwai.retrofit.response.ResponseFunction
import com.lsjwzh.app.fragment.FrameSeenStateChangeListener
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable

class SlideProfileVideoFragment : SlideVideoWithListFragment(), FrameSeenStateChangeListener {

    init {
        // Stores 5 under the source key in the fragment's arguments at construction.
        args().setArgument(ArgKeys.sourceKey(), 5)
    }

    override fun createListCVM(): SlidePageWithOldDataListCVM {
        return ProfileSlidePageListCVM(targetUserId, prePageCursor, preVideoList)
    }

    class ProfileSlidePageListCVM(
        private val targetUserId: String?,
        prePageCursor: String?,
        preVideoList: MutableList<VideoInfo>
    ) : SlidePageWithOldDataListCVM(prePageCursor, preVideoList) {

        override fun doRealRequest(): Observable<out CursorResponse<VideoInfo>> {
            return ApiManager.apiService
                .getUserVideoList(targetUserId, if (isFirstLoad || lastResponse == null) null else lastResponse!!.getCursor())
                .map(ResponseFunction())
        }
    }
}
