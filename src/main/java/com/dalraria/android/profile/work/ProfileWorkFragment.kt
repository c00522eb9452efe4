/*
 * Shows a profile's works in a three-column grid whose title rows span the full width.
 * onViewCreated reads the user id from the arguments, takes the RecyclerView out of the tips
 * container, builds the list control view and view model, and sets up the grid. It then binds the
 * two through cvProvider and only after that starts loading. The span lookup reads listCV, so
 * listCV has to exist before the grid lays out. openVideoDetail passes the loaded videos and the
 * current cursor to the video detail module.
 */
package com.dalraria.android.profile.work

import android.os.Bundle
import android.graphics.Rect
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kwai.app.controlviews.SafeGridLayoutManager
import com.kwai.kt.extensions.cvProvider
import com.dalraria.android.profile.ProfileActivity
import com.dalraria.android.profile.ProfileChild
import com.dalraria.android.profile.R
import com.dalraria.android.profile.log.VideoElementShowLogger
import com.dalraria.android.profile.utils.getProfileTargetId
import com.dalraria.android.profile.widget.ProfileChildTipsListContainer
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.utility.ViewUtil

class ProfileWorkFragment : Fragment(), ProfileChild {
    private var tipsView: ProfileChildTipsListContainer? = null

    var mRecyclerView: RecyclerView? = null

    private var listCV: ProfileWorkListCV? = null

    private var listVM: ProfileWorkViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.profile_tag, container, false)
    }

    val elementShowLogger = VideoElementShowLogger()

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only a true hint starts the logger; a false hint does not touch it.
        if (isVisibleToUser) {
            elementShowLogger.start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userId = arguments?.getString(ProfileActivity.getUserIdKey())
        tipsView = view.findViewById<ProfileChildTipsListContainer>(R.id.refresh_target_view)
        mRecyclerView = tipsView!!.recyclerView
        // Created before initRecyclerView because the span lookup queries its adapter for each
        // position.
        listCV = ProfileWorkListCV(view)
        listVM = ProfileWorkViewModel(userId)
        initRecyclerView(mRecyclerView!!)
        cvProvider().bindView(listCV, listVM)
        listVM?.load()
    }

    private fun initRecyclerView(view: RecyclerView) {
        val layoutManager = SafeGridLayoutManager(view.context, 3)
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Title items fill the whole row, videos take one of the three columns
            override fun getSpanSize(position: Int): Int {
                val listCV = listCV ?: throw Exception("mListCV cannot be null")
                // A title view type spans all 3 columns. For example, with a title at position 0
                // and six videos after it, the grid shows one full-width row and then two rows of
                // three.
                return if (listCV.adapter.getItemViewType(position) == listCV.viewTypeTitle) {
                    3
                } else {
                    1
                }
            }
        }
        layoutManager.spanSizeLookup = spanSizeLookup
        view.layoutManager = layoutManager
        val spacing: Int = ViewUtil.dip2px(view.context, 4.0f)
        val spacingTop: Int = ViewUtil.dip2px(view.context, 7.0f)
        val spacingTop2: Int = ViewUtil.dip2px(view.context, 21.0f)
        view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val itemPosition = parent.getChildAdapterPosition(view)
                // The span size doubles as the item kind. The first title gets 7dp above it and
                // later titles get 21dp, while each video gets 4dp on every side, so neighbouring
                // cells sit 8dp apart.
                val type = spanSizeLookup.getSpanSize(itemPosition)
                when (type) {
                    3 -> {
                        if (itemPosition == 0) {
                            outRect.top = spacingTop
                        } else {
                            outRect.top = spacingTop2
                        }
                    }
                    1 -> {
                        outRect.left = spacing
                        outRect.right = spacing
                        outRect.top = spacing
                        outRect.bottom = spacing
                    }
                }
            }
        })
    }

    override fun getRecyclerView(): RecyclerView? {
        return mRecyclerView
    }

    fun openVideoDetail(videoInfo: VideoInfo) {
        listVM?.let {
            // Keeps only VideoInfo entries, so title rows and other header items are not passed to
            // the detail screen.
            val list = it.dataSource.value.filterIsInstance<VideoInfo>().toMutableList()
            val targetId = getProfileTargetId(it.userId)
            // A null cursor is sent as an empty string, and activity!! needs the fragment to be
            // attached.
            ModuleProvider.getVideoDetailModule().openProfileSlideVideoActivity(targetId, it.getCursor()
                    ?: "", videoInfo, list, activity!!)
        }
    }

    override fun onPageOffset(i: Int, v: Float) {
        view?.let {
            tipsView?.onPageOffset(i, v)
        }
    }
}
