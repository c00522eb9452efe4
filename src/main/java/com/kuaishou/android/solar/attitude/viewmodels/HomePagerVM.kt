/*
 * Builds the home screen's tab setup: an observable list of tab entries, each pairing a title
 * string from app resources with the Fragment class to show, plus an observable selected index and
 * a map of Fragment instances keyed by Int. Construction fills the list with two tabs, the video
 * stream first and the tag square second.
 */
package com.kuaishou.android.solar.attitude.viewmodels

import android.arch.lifecycle.MutableLiveData
import android.support.v4.app.Fragment
import com.chenzhongapp.android.solar.R
import com.kuaishou.android.solar.attitude.SolarTagSquareFragment
import com.kuaishou.solar.video.detail.SlideVideoStreamFragment
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.utility.AppConfig
import java.io.Serializable

class HomePagerVM : BaseViewModel() {
  val fragmentClassList = MutableLiveData<List<TabFragmentBean>>()
  val selectedFragmentIndex = MutableLiveData<Int>()
  val fragmentMap = HashMap<Int, Fragment>()

  /**
   * Holds the Fragment class, not an instance.
   */
  data class TabFragmentBean(val title: String, val fragmentBean: Class<out Fragment>) : Serializable


  init {
    // The list starts as an ArrayList so the casts below can append to it, and the order of the
    // appends sets the tab order.
    fragmentClassList.value = ArrayList()
    (fragmentClassList.value as ArrayList<TabFragmentBean>).add(
      TabFragmentBean(
        AppConfig.appContext.resources.getString(R.string.home_tab_recommend),
        SlideVideoStreamFragment::class.java
      )
    )

    (fragmentClassList.value as ArrayList<TabFragmentBean>).add(
      TabFragmentBean(
        AppConfig.appContext.resources.getString(R.string.home_tab_solar_tag),
        SolarTagSquareFragment::class.java
      )
    )
  }

}
