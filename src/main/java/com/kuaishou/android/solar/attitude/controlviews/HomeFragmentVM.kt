package com.kuaishou.android.solar.attitude.controlviews

import android.arch.lifecycle.MutableLiveData
import android.support.v4.app.Fragment
import com.kuaishou.android.solar.attitude.viewmodels.HomePagerVM
import com.velbeno.mvvm.BaseViewModel

/**
 * The home pager's pages and their titles (HomePagerCV), made from the home tabs that HomePagerVM
 * lists, in its order; each page is made once and kept in its fragmentMap.
 */
class HomeFragmentVM(private val tabs: HomePagerVM = HomePagerVM()) : BaseViewModel() {
    val fragmentList = MutableLiveData<List<Fragment>>()
    val fragmentTitleList = MutableLiveData<List<String>>()

    init {
        val beans = tabs.fragmentClassList.value.orEmpty()
        fragmentList.value = beans.mapIndexed { index, bean ->
            tabs.fragmentMap.getOrPut(index) { bean.fragmentBean.newInstance() }
        }
        fragmentTitleList.value = beans.map { it.title }
    }
}
