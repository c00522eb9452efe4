package com.dalraria.android.profile.work

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalraria.android.profile.R
import com.kwai.app.controlviews.base.SimpleItemControlView
import com.kwai.kt.extensions.bindVideoCover
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.gifshow.image.tools.PhotoImageSize
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.solar.url.composedCoverUrls
import com.velbeno.utility.StringUtils3
import com.velbeno.utility.ViewUtil

/**
 * One video cover of a profile grid with its like count. A tap opens the video in its slide list:
 * through [onCoverClick] when the list sets it, else the works page's own opener.
 */
class WorkCoverCV(viewRoot: ViewGroup) : SimpleItemControlView<VideoInfo>(viewRoot) {

    var onCoverClick: ((VideoInfo) -> Unit)? = null

    override fun onBindModel(model: VideoInfo) {
        val coverView = rootView.findViewById<View>(R.id.workCoverView)!! as KwaiImageView
        coverView.bindVideoCover(model.videoId, model.composedCoverUrls, PhotoImageSize.SMALL)
        (rootView.findViewById<View>(R.id.workLikeCountView)!! as TextView).text = StringUtils3.formatCount(model.likeCount)
        rootView.setOnClickListener {
            val click = onCoverClick
            if (click != null) {
                click(model)
            } else {
                (fragment as? ProfileWorkFragment)?.openVideoDetail(model)
            }
        }
    }

    override fun createDependencyView(): View = ViewUtil.inflateChild(viewRoot, R.layout.profile_item_work_cover)
}
