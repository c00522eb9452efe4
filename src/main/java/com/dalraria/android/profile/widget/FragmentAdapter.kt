package com.dalraria.android.profile.widget

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter

/** The profile's tab pages: a list of fragments set as a whole. */
class FragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private var fragments: List<Fragment> = emptyList()

    fun setFragments(fragments: List<Fragment>) {
        this.fragments = ArrayList(fragments)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /** A page no longer in the list is dropped when the list changes. */
    override fun getItemPosition(obj: Any): Int {
        val index = fragments.indexOf(obj)
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }
}
