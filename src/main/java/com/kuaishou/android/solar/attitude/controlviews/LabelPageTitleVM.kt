package com.kuaishou.android.solar.attitude.controlviews

import android.arch.lifecycle.MutableLiveData
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.solar.response.TagLabelPageResponse

/** The tag page's title bar: the first page of the list, for the tag it names. */
class LabelPageTitleVM : BaseViewModel() {
    val data = MutableLiveData<TagLabelPageResponse>()
}
