/*
 * Binds the tag page's header to LabelListHeaderVM. One observer fills the emoticon, name and
 * count from each response, and a second starts or stops the emoticon's animation as
 * playEmoticonAnimation changes. Both observers follow the lifecycle owner's state.
 */
package com.kuaishou.android.solar.attitude.controlviews

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.TextView
import com.chenzhongapp.android.solar.R
import com.kwai.kt.extensions.bindCdnNodes
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.mvvm.BaseControlView
import com.velbeno.solar.response.TagLabelPageResponse
import com.velbeno.solar.url.composedIconUrls

/**
 * The tag page's header (bound under headerView): the tag's emoticon, name and video count. The
 * emoticon plays while the view model says so.
 */
class LabelListHeaderControlView(private val root: View) : BaseControlView<LabelListHeaderVM, View>() {

    override fun createDependencyView(): View = root.findViewById(R.id.headerView)!!

    override fun onBind(vm: LabelListHeaderVM) {
        super.onBind(vm)
        val header = rootView
        val emoticonView = header.findViewById<KwaiImageView>(R.id.emoticonView)!!
        vm.data.observe(lifecycleOwner, Observer<TagLabelPageResponse> { response ->
            val tag = response?.solarTag ?: return@Observer
            // The play flag is read when the response arrives; an unset flag counts as false.
            emoticonView.bindCdnNodes(tag.emoticon.composedIconUrls, vm.playEmoticonAnimation.value ?: false)
            header.findViewById<TextView>(R.id.tagNameView)!!.text = tag.name ?: ""
            // The tag's video count is formatted into the tag_label_video_count string.
            header.findViewById<TextView>(R.id.tagVideoCountView)!!.text =
                    header.context.getString(R.string.tag_label_video_count, tag.videoCount)
        })
        vm.playEmoticonAnimation.observe(lifecycleOwner, Observer<Boolean> {
            emoticonView.controller?.animatable?.apply {
                // A null flag counts as false, and a repeated value leaves a running or stopped
                // animation as it is; with no controller or animatable yet, nothing happens.
                if (it == true && !isRunning) start() else if (it != true && isRunning) stop()
            }
        })
    }
}
