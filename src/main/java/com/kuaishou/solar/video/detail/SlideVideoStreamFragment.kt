/*
 * Hosts a vertical video pager. onViewCreated builds a VideoPageListControlView over the pager,
 * the refresh layout and the tips container, and binds it to a VideoPageListControlViewModel
 * through cvProvider. Both onResume/onPause and onSelectedStateChanged switch the control view
 * between onVisible and onInvisible, and becoming visible also calls attachToPageShow. On each
 * video change, the video's ids and duration go into pageParams, which getPageParams merges into
 * the logging parameters. When the played-video count reaches the threshold, a
 * FragmentDialogObserver joins the lifecycle.
 */
package com.kuaishou.solar.video.detail

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kuaishou.solar.video.detail.controlview.CurrentVideoChangedListener
import com.kuaishou.solar.video.detail.controlview.VideoPageListControlView
import com.kuaishou.solar.video.detail.view.VerticalViewPager
import com.kuaishou.solar.video.detail.viewmodel.VideoPageListControlViewModel
import com.kwai.app.common.utils.bindView
import com.kwai.kt.extensions.cvProvider
import com.kwai.log.biz.activity.LoggerActivity
import com.kwai.log.biz.activity.LoggerFragment
import com.kwai.widget.common.AppTipsContentContainer

class SlideVideoStreamFragment : LoggerFragment(), CurrentVideoChangedListener, IPagerFragment {
    companion object {
        /**
         * The count is compared with ==, so the dialog observer is added only when the played
         * count equals exactly 3.
         */
        const val SHOW_DIALOG_VIDEO_COUNT = 3
    }

    private val viewPager: VerticalViewPager by bindView(R.id.vertical_rvp)

    private val videoListVM: VideoPageListControlViewModel = VideoPageListControlViewModel()
    private var videoListControlView: VideoPageListControlView? = null
    private var pageParams = Bundle()

    init {
        // This runs when the fragment is constructed, before any view exists, so each new instance
        // resets the saved position.
        SlideVideoWithListActivity.resetSavedPosition()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_list_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! calls throw if the layout lacks refreshLayout or tipsContainer. The also call
        // stores the control view before bindView runs, so the lifecycle callbacks can reach it.
        cvProvider().bindView(VideoPageListControlView(viewPager, view.findViewById<SwipeRefreshLayout2>(R.id.refreshLayout)!!,
                view.findViewById<AppTipsContentContainer>(R.id.tipsContainer)!!, this).also { videoListControlView = it },
                videoListVM)
        // This must come after the bind above. It reads videoListControlView, and before the bind
        // that is null, so nothing would be observed.
        addNotificationDialogObserver()
    }

    override fun onResume() {
        super.onResume()
        // A fragment not visible to the user stays inactive on resume until
        // onSelectedStateChanged(true) arrives.
        if (userVisibleHint) {
            videoListControlView?.onVisible()
            attachToPageShow()
        }
    }

    override fun onPause() {
        super.onPause()
        videoListControlView?.onInvisible()
    }

    override fun onSelectedStateChanged(selected: Boolean) {
        if (selected) {
            videoListControlView?.onVisible()
            attachToPageShow()
        } else {
            videoListControlView?.onInvisible()
        }
    }

    override fun onVideoChanged(photoId: String?, authorId: String?, duration: String?) {
        // A null argument is stored as a null value and replaces the previous video's entry.
        pageParams.putString("photo_id", photoId)
        pageParams.putString("author_id", authorId)
        pageParams.putString("duration", duration)
        (activity as? LoggerActivity)?.autoUpdatePage()
    }

    override fun getPageName() = "HOME"

    override fun getPageParams(): Bundle {
        // A new Bundle is built on each call, with tag 1 first and then a copy of the latest video
        // keys, so callers never hold pageParams itself.
        val map = Bundle()
        map.putInt("tag", 1)
        map.putAll(pageParams)
        return map
    }

    private fun addNotificationDialogObserver() {
        // Once enough videos have been played, show the dialog once and stop observing
        videoListControlView?.getPlayedVideoCount()?.observe(this, Observer {
            if (it == SHOW_DIALOG_VIDEO_COUNT) {
                lifecycle.addObserver(FragmentDialogObserver(this, context))
                videoListControlView?.getPlayedVideoCount()?.removeObservers(this)
            }
        })
    }
}
