package com.dalraria.android.profile.widget

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import com.dalraria.android.profile.ProfileChild

/**
 * The profile's tab pager under the collapsing header: it tells the shown tab how far the header
 * has moved (so the tab's tips stay in the visible part), and lets the header be dragged only
 * while the shown tab's list is at its top.
 */
class ProfileOffsetViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var lastOffset = 0
    private var lastTotal = 0f

    /** The tab page now shown, when it is a profile child. */
    fun currentChild(): ProfileChild? {
        val adapter = adapter as? FragmentAdapter ?: return null
        if (currentItem !in 0 until adapter.count) {
            return null
        }
        return adapter.getItem(currentItem) as? ProfileChild
    }

    fun dispatchOffset(offset: Int, total: Float) {
        lastOffset = offset
        lastTotal = total
        currentChild()?.onPageOffset(offset, total)
    }

    /** Hands the header's offset to the shown tab. */
    class AppBarOffsetListener(private val pager: ProfileOffsetViewPager) : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            pager.dispatchOffset(verticalOffset, appBarLayout.totalScrollRange.toFloat())
        }
    }

    /** The header may be dragged only while the shown tab's list is at its top. */
    class PagerDragCallback(private val pager: ProfileOffsetViewPager) : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            val list = pager.currentChild()?.recyclerView ?: return true
            return !list.canScrollVertically(-1)
        }
    }

    /** A newly shown tab gets the header's current offset. */
    class PagerPageChangeListener(private val pager: ProfileOffsetViewPager, private val appBarLayout: AppBarLayout) :
        ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            pager.dispatchOffset(pager.lastOffset, appBarLayout.totalScrollRange.toFloat())
        }
    }
}
