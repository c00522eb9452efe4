/*
 * Binds one VideoInfo into a list row: it loads the cover at small size and shows the like count
 * that belongs to the tag the parent list is showing. That tag id comes from the parent view model
 * of this row's item view model, so each bind reads the TagLabelListVM that owns the list.
 */
package com.kuaishou.android.solar.attitude.controlviews

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chenzhongapp.android.solar.R
import com.kuaishou.android.solar.attitude.TagLabelListVM
import com.kwai.app.controlviews.base.SimpleItemControlView
import com.kwai.kt.extensions.bindVideoCover
import com.kwai.kt.extensions.findView
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.gifshow.image.tools.PhotoImageSize
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.solar.url.composedCoverUrls
import com.velbeno.utility.StringUtils4
import com.velbeno.utility.ViewUtil

class TagLabelListItemControlView(private val viewGroup: ViewGroup) : SimpleItemControlView<VideoInfo>(viewGroup) {

    private val mCoverView = findView<KwaiImageView>(R.id.coverView)
    private val mApprovalCountView = findView<TextView>(R.id.approvalCountView)
    val hotTagView = findView<ImageView>(R.id.hotTagView)

    override fun getRootView2(): View {
        return ViewUtil.inflateChild(viewGroup, R.layout.tag_label_list_item)
    }

    override fun onBindModel(model: VideoInfo) {
        mCoverView.bindVideoCover(
                model.videoId, model.composedCoverUrls, PhotoImageSize.SMALL)

        // show the like count of the tag that the parent list is showing
        var likeCount = 0L
        // Checks every tag on the video. If several entries match, the last one wins. With no tags
        // or no match, the count stays 0 and shows as zero.
        model.solarTags?.forEach {
            // The non-null cast to TagLabelListVM throws if parentVM is null or of another type,
            // so this row only binds inside a list whose parent view model is a TagLabelListVM.
            if (it.solarTag?.solarTagId == ((viewModel as SimpleItemViewModel<VideoInfo>?)?.parentVM as TagLabelListVM).tagId) {
                likeCount = it.videoTagLikeCount
            }
        }
        mApprovalCountView.text = StringUtils4.valueOf(likeCount)
    }

    private fun bindTagLikeCount(model: VideoInfo) {

        mCoverView.bindVideoCover(
                model.videoId, model.composedCoverUrls, PhotoImageSize.SMALL)

        var likeCount = 0L
        model.solarTags?.forEach {
            if (it.solarTag?.solarTagId == ((viewModel as SimpleItemViewModel<VideoInfo>?)?.parentVM as TagLabelListVM).tagId) {
                likeCount = it.videoTagLikeCount
            }
        }
        mApprovalCountView.text = StringUtils4.valueOf(likeCount)

    }
}
