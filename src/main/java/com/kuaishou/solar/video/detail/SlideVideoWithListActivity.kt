/*
 * Base screen for a vertical slide video page. On create it reads the opening video, user id and
 * cursor from the intent, then binds a VideoPageListControlView to the subclass's list view model
 * through cvProvider. When the view model's dataSource emits, the pager moves to the opening
 * video. Resume and pause are passed on to the control view. Each video change reported back
 * refills the log params and logs a page enter, and the companion keeps the source of the slide
 * page resumed last.
 */
package com.kuaishou.solar.video.detail

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout2
import android.view.MotionEvent
import android.view.ViewGroup
import com.kuaishou.solar.video.detail.controlview.CurrentVideoChangedListener
import com.kuaishou.solar.video.detail.controlview.VideoPageListControlView
import com.kuaishou.solar.video.detail.view.VerticalViewPager
import com.kuaishou.solar.video.detail.viewmodel.VideoPageListControlViewModel
import com.kwai.app.common.utils.bindView
import com.kwai.app.common.utils.statusBarLight
import com.kwai.app.controlviews.ContainerControlView
import com.kwai.app.rx.utils.emitAfter
import com.kwai.kt.extensions.cvProvider
import com.kwai.retrofit.response.CursorResponse
import com.kwai.widget.common.AppTipsContentContainer
import com.velbeno.gifshow.fragment.common.RightInActivity
import com.velbeno.mvvm.EmptyViewModel
import com.velbeno.solar.entity.ProfileVideoListResponse
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable

abstract class SlideVideoWithListActivity : RightInActivity(), CurrentVideoChangedListener {

    var targetUserId: String? = null
        private set

    var video: VideoInfo? = null
        private set

    var prePageCursor: String? = null
        private set

    final override fun getPageName(): String? {
        return "HOME"
    }

    /**
     * Filled by onVideoChanged and merged after the fixed tag, so each page log carries the
     * current photo, author and duration.
     */
    private val logPageParams = Bundle()

    final override fun getPageParams(): Bundle? {
        return Bundle().apply {
            putInt("tag", 2)
            putAll(logPageParams)
        }
    }

    private val viewPager: VerticalViewPager by bindView(R.id.vertical_rvp)

    /**
     * Lazy, so createListCVM first runs in onCreate after initIntentParams, and subclasses can
     * build the view model from the intent fields.
     */
    private val videoListVM by lazy { createListCVM() }

    /**
     * Lazy because findViewById returns null before setContentView and the !! would throw; its
     * first use is after the layout is set.
     */
    private val videoListControlView by lazy {
        VideoPageListControlView(
            viewPager,
            findViewById<SwipeRefreshLayout2>(R.id.refreshLayout)!!,
            findViewById<AppTipsContentContainer>(R.id.tipsContainer)!!,
            this
        )
    }

    abstract fun createListCVM(): SlidePageWithOldDataListCVM

    abstract fun getVideoSource(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        statusBarLight()
        // Must run before videoListVM is first touched below.
        initIntentParams()

        // Puts the same tag value into the intent that getPageParams reports.
        intent.putExtra("tag", 2)

        setContentView(R.layout.video_list_frag)

        cvProvider().bindView(videoListControlView, videoListVM)
            .bindView(ContainerControlView(findViewById<ViewGroup>(R.id.rootView)!!), EmptyViewModel())

        videoListVM.dataSource.observeForever(Observer<MutableList<VideoInfo>> { list ->
            // Keep the pager on the video that opened this page once the list arrives
            val index = list?.indexOf(video) ?: 0
            // indexOf gives -1 when video is null or not in the list, so the pager stays where it
            // is. A null list gives 0 and selects the first page. If the opening video is the
            // fourth item, currentIndex becomes 3.
            if (index >= 0) {
                videoListControlView.currentIndex = index
            }
        })
    }

    override fun onResume() {
        super.onResume()

        videoListControlView.onResume()

        // Shared across instances, so the next page can read which list kind was resumed last.
        PRE_PAGE = getVideoSource()
    }

    override fun onPause() {
        super.onPause()

        videoListControlView.onPause()
    }

    override fun onDestroy() {
        SlideVideoDataManager.clear()
        super.onDestroy()
    }

    final override fun statusBarPadding() = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While the guide animation plays, any touch only stops it and is consumed, so the pager
        // never sees that gesture.
        return if (VideoSlidingGuideAnimationManager.isPlaying()) {
            VideoSlidingGuideAnimationManager.stopSlidingAnimation()
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Final so every subclass logs the same keys on each change.
     */
    final override fun onVideoChanged(photoId: String?, authorId: String?, duration: String?) {
        logPageParams.putString("photo_id", photoId)
        logPageParams.putString("author_id", authorId)
        logPageParams.putString("duration", duration)
        logPageEnter()
    }

    protected open fun initIntentParams() {
        targetUserId = intent.getStringExtra("targetUserId")
        // Stays null if the extra is missing or of another type.
        video = intent.getSerializableExtra("VideoInfo") as? VideoInfo
        prePageCursor = intent.getStringExtra("cursor")
    }

    abstract class SlidePageWithOldDataListCVM(
        private val prePageCursor: String?,
        private val preVideoList: List<VideoInfo>
    ) : VideoPageListControlViewModel() {

        // On the first load the list handed over by the previous page is served instead of a request
        final override fun request(): Observable<out CursorResponse<VideoInfo>> {
            // An empty preVideoList skips the shortcut, so even the first load calls
            // doRealRequest. isFirstLoad comes from the parent view model.
            return if (preVideoList.isNotEmpty() && isFirstLoad) {
                Observable.create<CursorResponse<VideoInfo>> { emitter ->
                    val response = ProfileVideoListResponse()
                    response.cursor = prePageCursor
                    response.feeds.addAll(preVideoList)

                    emitter.onNext(response)
                    emitter.onComplete()
                }
            } else {
                doRealRequest().emitAfter(500L)
            }
        }

        abstract fun doRealRequest(): Observable<out CursorResponse<VideoInfo>>
    }

    companion object {
        /**
         * Starts at 0, is written by onResume and resetSavedPosition, and is read through prePage.
         */
        var PRE_PAGE = 0
            private set

        /** The source (list kind) of the slide page resumed last. */
        val prePage: Int
            get() = PRE_PAGE

        /** Back to the home stream as the last source. */
        fun resetSavedPosition() {
            PRE_PAGE = 0
        }
    }
}
