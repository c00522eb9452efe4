/*
 * Keeps a TabLayout and the view model's selectedTabIndex and tabs live data in sync in both
 * directions. A tab tap writes its position into selectedTabIndex, and onBind observes
 * selectedTabIndex and selects the matching tab. Each direction first checks whether the value
 * already matches, so the two updates do not loop. Any change to tabs rebuilds every tab.
 */
package com.kwai.app.controlviews.viewpager

import android.arch.lifecycle.Observer
import android.support.design.widget.TabLayout
import android.text.Spannable
import android.text.SpannableString
import com.velbeno.mvvm.BaseControlView

class TabLayoutControlView private constructor(val tabLayout: TabLayout) : BaseControlView<ViewPagerControlViewModel, TabLayout>() {

    companion object {
        /**
         * Builds a span over the whole title that is bound to this tab, so only the selected tab's
         * title is drawn bold.
         */
        private fun setTabTitle(tab: TabLayout.Tab, sequence: CharSequence) {
            val spannableString = SpannableString(sequence)
            spannableString.setSpan(TabSelectedStyleSpan(tab), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            tab.text = spannableString
        }
    }


    init {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Writing only on a real change keeps the selectedTabIndex observer from firing
                // again for the same position.
                if ((viewModel as ViewPagerControlViewModel?)?.selectedTabIndex?.value != tab.position) {
                    (viewModel as ViewPagerControlViewModel?)?.selectedTabIndex?.value = tab.position
                }
            }

        })
    }



    override fun createDependencyView(): TabLayout {
        return tabLayout
    }

    override fun onBind() {
        (viewModel!! as ViewPagerControlViewModel).selectedTabIndex.observe(lifecycleOwner, Observer {
            if (tabLayout.selectedTabPosition != it) {
                // Throws if selectedTabIndex holds null; an index with no tab is ignored.
                tabLayout.getTabAt(it!!)?.select()
            }
        })
        (viewModel!! as ViewPagerControlViewModel).tabs.observe(lifecycleOwner, Observer {
            updateTabs()
        })

        updateTabs()

        // Registers a new one-shot listener on every bind.
        addFirstLayoutListener()
    }

    /**
     * Selects the first tab once the tab layout has been laid out.
     */
    private fun addFirstLayoutListener() {
        tabLayout.viewTreeObserver.addOnGlobalLayoutListener(TabLayoutFirstLayoutListener(this))
    }


    private fun updateTabs() {
        // Every change to tabs rebuilds the whole list, then restores the view model's selection.
        tabLayout.removeAllTabs()

        (viewModel as ViewPagerControlViewModel?)?.tabs?.value!!.forEachIndexed { index, it ->
            val tab = rootView.newTab()
            setTabTitle(tab, it.title)
            // Passing false stops adding a tab from changing the selection, which is restored
            // below.
            tabLayout.addTab(tab, false)
        }
        val selectedIndex = (viewModel as ViewPagerControlViewModel?)?.selectedTabIndex?.value
        if (selectedIndex != null) {
            // Needed because removeAllTabs drops the previous selection.
            tabLayout.getTabAt(selectedIndex)?.select()
        }
    }



}
