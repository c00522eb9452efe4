package com.kuaishou.android.solar.attitude.controlviews

import android.arch.lifecycle.MutableLiveData
import android.support.v4.app.Fragment
import com.chenzhongapp.android.solar.R
import com.kuaishou.android.solar.attitude.SolarTagSquareFragment
import com.kuaishou.solar.video.detail.SlideVideoStreamFragment
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.utility.AppConfig

/**
 * The home pager's pages and their titles (HomePagerCV): the tag square, then the video stream.
 * The pager opens on its second page, the stream (the "HOME" page), and a swipe past it (the last
 * page) opens the label page of the shown video's tag.
 */
class HomeFragmentVM : BaseViewModel() {
    val fragmentList = MutableLiveData<List<Fragment>>()
    val fragmentTitleList = MutableLiveData<List<String>>()

    init {
        fragmentList.value = listOf(SolarTagSquareFragment(), SlideVideoStreamFragment())
        fragmentTitleList.value = listOf(
                AppConfig.appContext.resources.getString(R.string.home_tab_solar_tag),
                AppConfig.appContext.resources.getString(R.string.home_tab_recommend))
    }
}
