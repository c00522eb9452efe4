/*
 * Loads slide videos for one tag: the tag lives in the fragment arguments, and createListCVM hands
 * it and the current video to SquareTagPageListCVM, which fetches pages of 30 from getSquareSlide.
 */
package com.kuaishou.solar.video.detail

import com.kuaishou.solar.api.ApiManager
import com.kwai.kt.extensions.args
import com.kwai.retrofit.response.CursorResponse
import com.kwai.retrofit.response.ResponseFunction
import com.lsjwzh.app.fragment.FrameSeenStateChangeListener
import com.velbeno.solar.entity.SolarTag
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable
import java.io.Serializable

class SquareTagSlideVideoFragment : SlideVideoWithListFragment(), FrameSeenStateChangeListener {
    init {
        // The tab position 2 is written into the arguments when the fragment is constructed.
        args().setArgument(TAB_POSITION, 2)
    }

    override fun createListCVM() : SlidePageWithOldDataListCVM {
        return  SquareTagPageListCVM(solarTag, video)
    }

    /**
     * The tag is stored under the "SolarTag" argument key, so it must be set before createListCVM
     * reads it.
     */
    var solarTag: SolarTag?
        get() = args().getArgument("SolarTag") as SolarTag?
        set(value) {
            args().setArgument("SolarTag", value as Serializable?)
        }


    /**
     * The tag and video are captured once, so later changes to the fragment's tag do not reach an
     * existing list model.
     */
    class SquareTagPageListCVM(private val solarTag: SolarTag?, private val video : VideoInfo?) :
            SlideVideoWithListFragment.SlidePageWithOldDataListCVM(
                    "", mutableListOf()) {
        /**
         * A null tag or video sends a null id; each response passes through ResponseFunction
         * before reaching the list.
         */
        override fun doRealRequest(): Observable<out CursorResponse<VideoInfo>> {
            return ApiManager.apiService
                    .getSquareSlide(
                            solarTag?.solarTagId,
                            video?.videoId,
                            // Continue from the previous page's cursor unless this is the first load.
                            if (isFirstLoad || lastResponse == null) null else lastResponse!!.cursor,
                            30)
                    .map(ResponseFunction())
        }
    }

}
