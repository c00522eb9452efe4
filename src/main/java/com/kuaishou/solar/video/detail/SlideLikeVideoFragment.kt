/*
 * Feeds the sliding video list with a target user's liked videos, fetched page by page from the
 * like-list API. The fragment seeds its list model with the earlier page cursor and videos. Each
 * request turns the server's feed response into a CursorResponse of prepared videos.
 */
package com.kuaishou.solar.video.detail

import com.kuaishou.solar.api.ApiManager
import com.kwai.kt.extensions.args
import com.kwai.retrofit.response.CursorResponse
import com.kwai.retrofit.response.ResponseFunction
import com.lsjwzh.app.fragment.FrameSeenStateChangeListener
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable

class SlideLikeVideoFragment : SlideVideoWithListFragment(), FrameSeenStateChangeListener {

    init {
        // Stores 5 under the source key in the fragment's arguments as soon as the fragment is
        // constructed.
        args().setArgument(ArgKeys.sourceKey(), 5)
    }

    override fun createListCVM(): SlidePageWithOldDataListCVM {
        return LikeSlidePageListCVM(targetUserId, prePageCursor, preVideoList)
    }

    class LikeSlidePageListCVM(
        private val targetUserId: String?,
        prePageCursor: String?,
        preVideoList: MutableList<VideoInfo>
    ) : SlidePageWithOldDataListCVM(prePageCursor, preVideoList) {

        override fun doRealRequest(): Observable<out CursorResponse<VideoInfo>> {
            return ApiManager.apiService
                .getLikeList(targetUserId, if (isFirstLoad || lastResponse == null) null else lastResponse!!.getCursor())
                .map(ResponseFunction())
                .map {
                    object : CursorResponse<VideoInfo> {

                        override fun getItems(): MutableList<VideoInfo> {
                            return it.getFeeds()
                                .mapNotNull { it.getVideo()?.run { prepareVideo(this) }; it.getVideo() }
                                .toMutableList()
                        }

                        override fun hasMore(): Boolean {
                            return it.hasMore()
                        }

                        override fun getCursor(): String {
                            return it.getCursor()
                        }
                    }
                }
        }
    }
}
