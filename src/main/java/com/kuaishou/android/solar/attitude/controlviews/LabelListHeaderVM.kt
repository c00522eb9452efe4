package com.kuaishou.android.solar.attitude.controlviews

import android.arch.lifecycle.MutableLiveData
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.solar.response.TagLabelPageResponse

/** The tag page's header: the tag of the list's first page, and whether its emoticon plays. */
class LabelListHeaderVM : BaseViewModel() {
    val data = MutableLiveData<TagLabelPageResponse>()
    val playEmoticonAnimation = MutableLiveData<Boolean>()
}
