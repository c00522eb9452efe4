/*
 * Inflates frag_home without attaching it to the container, then, once the view exists, binds a
 * HomePagerCV over it to a HomeFragmentVM through the fragment's control-view provider.
 */
package com.kuaishou.android.solar.home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chenzhongapp.android.solar.R
import com.kuaishou.android.solar.attitude.controlviews.HomeFragmentVM
import com.kuaishou.android.solar.attitude.controlviews.HomePagerCV
import com.kwai.kt.extensions.cvProvider

/** The home screen's content: the tab bar over the pager of the home tabs (HomePagerCV). */
class HomeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view model on each view creation, so its page fragments are built again whenever
        // the view is recreated.
        cvProvider().bindView(HomePagerCV(view), HomeFragmentVM())
    }
}
