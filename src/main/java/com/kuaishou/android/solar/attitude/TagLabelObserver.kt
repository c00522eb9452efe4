/*
 * Copies each label page response into the title view model under R.id.root and the header view
 * model under R.id.headerView. Null responses are ignored, so neither view model loses its last
 * data.
 */
package com.kuaishou.android.solar.attitude

import android.arch.lifecycle.Observer
import com.chenzhongapp.android.solar.R
import com.kuaishou.android.solar.attitude.controlviews.LabelListHeaderVM
import com.kuaishou.android.solar.attitude.controlviews.LabelPageTitleVM
import com.velbeno.mvvm.ViewBindingManager
import com.velbeno.solar.response.TagLabelPageResponse

class TagLabelObserver(private val activity: SolarTagLabelActivity) : Observer<TagLabelPageResponse> {

    override fun onChanged(response: TagLabelPageResponse?) {
        if (response != null) {
            ViewBindingManager.forLifecycleOwner(activity).getViewModel<LabelPageTitleVM>(R.id.root)
                    .data.value = response
            ViewBindingManager.forLifecycleOwner(activity).getViewModel<LabelListHeaderVM>(R.id.headerView)
                    .data.setValue(response)
        }
    }
}
