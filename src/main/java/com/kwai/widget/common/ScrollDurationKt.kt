/*
 * Swaps ViewPager's private mScroller on this pager, by reflection, for a ClientManager given the
 * duration; any failure is printed and ignored.
 */
package com.kwai.widget.common

import android.support.v4.view.ViewPager
import java.lang.reflect.Field

fun ViewPagerEx.changeScrollDuration(duration: Int) {
    var field : Field
    try {
        field = ViewPager::class.java.getDeclaredField("mScroller")
        field.isAccessible = true
        val scroller = ClientManager(context)
        scroller.mDuration = duration
        field.set(this, scroller)
    } catch (e : Exception) {
        e.printStackTrace()
    }
}
