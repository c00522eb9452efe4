/*
 * Binds the tag page's title bar on the page root: the back view finishes the hosting activity,
 * and the title follows vm.data.
 */
package com.kuaishou.android.solar.attitude.controlviews

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.TextView
import com.chenzhongapp.android.solar.R
import com.velbeno.mvvm.BaseControlView
import com.velbeno.solar.response.TagLabelPageResponse

/** The tag page's title bar (bound under the page root's id): back, and the tag's name. */
class LabelPageTitleControlView(private val root: View) : BaseControlView<LabelPageTitleVM, View>() {

    override fun createDependencyView(): View = root

    override fun onBind(vm: LabelPageTitleVM) {
        super.onBind(vm)
        root.findViewById<View>(R.id.labelBackView)!!.setOnClickListener { fragmentActivity?.finish() }
        vm.data.observe(lifecycleOwner, Observer<TagLabelPageResponse> {
            // A missing response, tag or name clears the title rather than keeping the old text.
            root.findViewById<TextView>(R.id.labelTitleView)!!.text = it?.solarTag?.name ?: ""
        })
    }
}
