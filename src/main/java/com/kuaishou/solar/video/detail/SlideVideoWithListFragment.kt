/*
 * Hosts a vertically paged video list that can start from a list and cursor handed over by a
 * previous page, with later pages fetched through a subclass-supplied request. onViewCreated binds
 * a lazily built VideoPageListControlView, made from the layout's pager, refresh layout and tips
 * container, to the view model from createListCVM. It then moves the target position to the
 * current video whenever the data source emits. onResume, onPause and seen-state callbacks push
 * visibility to the control view. Most state is kept in the fragment's arguments, so the
 * properties below read and write argument keys rather than fields.
 */
package com.kuaishou.solar.video.detail

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kuaishou.android.solar.base.R
import com.kuaishou.solar.video.detail.controlview.VideoPageListControlView
import com.kuaishou.solar.video.detail.view.VerticalViewPager
import com.kuaishou.solar.video.detail.viewmodel.VideoPageListControlViewModel
import com.kwai.app.common.utils.EventRegistry
import com.kwai.app.common.utils.bindView
import com.kwai.app.controlviews.ContainerControlView
import com.kwai.kt.extensions.args
import com.kwai.kt.extensions.cvProvider
import com.kwai.log.biz.page
import com.kwai.retrofit.response.CursorResponse
import com.kwai.rx.base.utils.withMinDuration
import com.kwai.widget.common.AppTipsContentContainer
import com.lsjwzh.app.fragment.FrameDialog
import com.lsjwzh.app.fragment.FrameSeenStateChangeListener
import com.lsjwzh.app.fragment.OverlayFrame
import com.lsjwzh.app.fragment.registerSeenStateChange
import com.velbeno.gifshow.frame.RightInFrameFragment
import com.velbeno.solar.entity.ProfileVideoListResponse
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable
import java.io.Serializable

abstract class SlideVideoWithListFragment : RightInFrameFragment(), FrameSeenStateChangeListener {
    /**
     * These arguments are written at construction, so they exist before any lifecycle callback or
     * subclass reads them.
     */
    init {
        page = "HOME"
        args().setArgument("tag", 2)
        args().setArgument(DetailArgumentKeys.entranceKey(), 1)
    }

    private val viewPager: VerticalViewPager by bindView(R.id.vertical_rvp)
    private val videoListVM: SlidePageWithOldDataListCVM by lazy { createListCVM() }
    /**
     * The view!! and !! lookups need the inflated view, so the first read must come after
     * onCreateView, as it does in onViewCreated.
     */
    private val videoListControlView: VideoPageListControlView by lazy {
        VideoPageListControlView(
            viewPager,
            view!!.findViewById<SwipeRefreshLayout2>(R.id.refreshLayout)!!,
            view!!.findViewById<AppTipsContentContainer>(R.id.tipsContainer)!!
        )
    }

    /**
     * This is a plain field, unlike the properties below, so it is not stored in the arguments.
     */
    val preVideoList: MutableList<VideoInfo> = ArrayList()

    var targetUserId: String?
        get() = args().getArgument("targetUserId") as String?
        private set(value) {
            args().setArgument("targetUserId", value)
        }

    var video: VideoInfo?
        get() = args().getArgument("VideoInfo") as VideoInfo?
        set(value) {
            args().setArgument("VideoInfo", value as Serializable?)
        }

    private var commentId: String?
        get() = args().getArgument("commentId") as String?
        set(value) {
            args().setArgument("commentId", value)
        }

    var prePageCursor: String?
        get() = args().getArgument("cursor") as String?
        set(value) {
            args().setArgument("cursor", value)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_list_frag, container, false)
    }

    override fun shouldImmersive(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventRegistry.register(this)
        cvProvider().bindView(videoListControlView, videoListVM).addControlView(ContainerControlView(view as ViewGroup))
        registerSeenStateChange(this, this)
        // observeForever is not tied to the fragment's lifecycle, so the callback runs on every
        // emission. A null list gives index 0. A list without the video gives -1 from indexOf,
        // which leaves the target unchanged. With the video third in the list, targetPosition
        // becomes 2.
        videoListVM.dataSource.observeForever(Observer<List<VideoInfo>> { items ->
            val index = items?.indexOf(video) ?: 0
            if (index >= 0) {
                videoListControlView.targetPosition = index
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Only start again when this fragment is the topmost frame and lies on screen.
        val hostFrameOrPlainFragment = ArrayList<Fragment>(getFragmentManager()?.fragments).findLast {
            it is FrameDialog && it !is OverlayFrame
        }
        if (hostFrameOrPlainFragment == this) {
            // getLocationInWindow fills [x, y]. Starting from zeros means a missing view keeps x
            // at 0 and still passes the check below.
            val location = intArrayOf(0, 0)
            view?.getLocationInWindow(location)
            // A negative x means the view's left edge lies left of the window, and then onVisible
            // is not called.
            if (location[0] >= 0) {
                videoListControlView.onVisible()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        videoListControlView.onInvisible()
    }

    /**
     * Seen-state changes while resumed are mirrored onto the control view, in the same way as
     * onResume and onPause.
     */
    override fun onSeenChanged(canBeenSeen: Boolean) {
        if (!canBeenSeen) {
            videoListControlView.onInvisible()
        } else {
            videoListControlView.onVisible()
        }
    }

    abstract fun createListCVM(): SlidePageWithOldDataListCVM

    abstract class SlidePageWithOldDataListCVM(val prePageCursor: String?, val preVideoList: MutableList<VideoInfo>) : VideoPageListControlViewModel() {
        override fun request(): Observable<out CursorResponse<VideoInfo>> {
            // On first load, serve the list handed over by the previous page.
            return if (preVideoList.isNotEmpty() && isFirstLoad) {
                // Emits one response with the handed-over cursor and items, then completes, so the
                // first page needs no request.
                Observable.create<ProfileVideoListResponse> { emitter ->
                    val response = ProfileVideoListResponse()
                    response.pcursor = prePageCursor
                    response.feeds.addAll(preVideoList)
                    emitter.onNext(response)
                    emitter.onComplete()
                }
            } else {
                // Only real requests are wrapped with withMinDuration(500L). The handed-over list
                // is returned without it.
                doRealRequest().withMinDuration(500L)
            }
        }

        /**
         * Subclasses supply the request used for every load except a first load that has a
         * handed-over list.
         */
        abstract fun doRealRequest(): Observable<out CursorResponse<VideoInfo>>
    }
}
