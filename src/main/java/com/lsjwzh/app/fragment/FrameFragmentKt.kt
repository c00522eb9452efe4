/*
 * Keeps one FrameFragmentMonitor per activity and lets a BaseDialogFragment add or remove
 * seen-state listeners stored in that monitor, creating and attaching the monitor on first use.
 * Private helpers test whether a fragment view is fully on screen: the view must be unclipped,
 * every ancestor VISIBLE, and no later VISIBLE sibling of the view or of any ancestor may
 * intersect it.
 */
package com.lsjwzh.app.fragment

import android.graphics.Rect
import android.support.annotation.MainThread
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap

/**
 * Weak keys let an activity's entry go once the activity is no longer referenced elsewhere.
 */
private val monitorMap: WeakHashMap<FragmentActivity, FrameFragmentMonitor> = WeakHashMap()

/**
 * activates the fragment seen-state monitor for this activity; later calls do nothing
 */
@MainThread
fun FragmentActivity.autoNotifyFrameFragmentChange() {

    if (null == (monitorMap[this])) {
        FrameFragmentMonitor().attachTo(this).let {
            monitorMap[this] = it
        }
    }

}

/**
 * Does nothing while the fragment has no activity; several listeners, duplicates included, may be
 * stored per fragment.
 */
@MainThread
fun BaseDialogFragment.registerSeenStateChange(listener: FrameSeenStateChangeListener) {
    activity?.let { activity ->
        activity.autoNotifyFrameFragmentChange()
        // The preceding call guarantees an entry for this activity, so the non-null assertion
        // holds.
        monitorMap[activity]!!.apply {
            if (seenStateListenerMap[this@registerSeenStateChange] == null) {
                seenStateListenerMap[this@registerSeenStateChange] = mutableListOf()
            }
            seenStateListenerMap[this@registerSeenStateChange]!!.add(listener)
        }
    }
}

@MainThread
fun BaseDialogFragment.unregisterSeenStateChange(listener: FrameSeenStateChangeListener) {
    activity?.let { activity ->
        activity.autoNotifyFrameFragmentChange()
        monitorMap[activity]!!.run {
            seenStateListenerMap[this@unregisterSeenStateChange]?.remove(listener)
        }
    }
}

/**
 * Returns true when there is no view. Otherwise returns false if the view is clipped, an ancestor
 * is not VISIBLE, or a later VISIBLE sibling of the view or of an ancestor overlaps it.
 */
private fun BaseDialogFragment.canBeenSeen(): Boolean {

    view?.let { fragmentView ->
        val visibleRect = Rect()
        var fullyVisible = fragmentView.getGlobalVisibleRect(visibleRect)
        // A clipped view has a smaller visible rect: measured height 200 with visible top 100 and
        // bottom 250 gives 150, so the check fails.
        fullyVisible = fullyVisible and ((visibleRect.bottom - visibleRect.top) >= fragmentView.measuredHeight)
        fullyVisible = fullyVisible and ((visibleRect.right - visibleRect.left) >= fragmentView.measuredWidth)

        if (!fullyVisible) {
            return false
        }

        var curFromRoot: View = fragmentView

        while (curFromRoot.parent is ViewGroup) {
            val parent = curFromRoot.parent as ViewGroup

            if (parent.visibility != View.VISIBLE) {
                return false
            }

            // Children after this one draw above it in default order, so only they can cover it;
            // if the view is not found the index is childCount and the range is empty.
            for (i in (indexOfViewInParent(curFromRoot, parent) + 1) until parent.childCount) {
                val fragmentRect = Rect()
                fragmentView.getGlobalVisibleRect(fragmentRect)
                val otherViewRect = Rect()
                val otherView = parent.getChildAt(i)
                otherView.getGlobalVisibleRect(otherViewRect)
                if (otherView.visibility == View.VISIBLE && Rect.intersects(fragmentRect, otherViewRect)) {
                    return false
                }
            }

            curFromRoot = parent
        }
    }

    return true
}

/**
 * Inverse of canBeenSeen taking the view directly: true means clipped, hidden by an ancestor or
 * overlapped.
 */
private fun beenCovered(fragmentView: View): Boolean {
    val visibleRect = Rect()
    var isFullyVisible = fragmentView.getGlobalVisibleRect(visibleRect)
    isFullyVisible = isFullyVisible and ((visibleRect.bottom - visibleRect.top) >= fragmentView.measuredHeight)
    isFullyVisible = isFullyVisible and ((visibleRect.right - visibleRect.left) >= fragmentView.measuredWidth)

    if (!isFullyVisible) {
        return true
    }

    var curFromRoot: View = fragmentView

    while (curFromRoot.parent is ViewGroup) {
        val parent = curFromRoot.parent as ViewGroup

        if (parent.visibility != View.VISIBLE) {
            return true
        }

        for (i in (indexOfViewInParent(curFromRoot, parent) + 1) until parent.childCount) {
            val fragmentRect = Rect()
            fragmentView.getGlobalVisibleRect(fragmentRect)
            val otherViewRect = Rect()
            val otherView = parent.getChildAt(i)
            otherView.getGlobalVisibleRect(otherViewRect)
            if (otherView.visibility == View.VISIBLE && Rect.intersects(fragmentRect, otherViewRect)) {
                return true
            }
        }

        curFromRoot = parent
    }

    return false
}

/**
 * Linear search; returns childCount when the child is absent, e.g. 3 for a parent with 3 children.
 */
private fun indexOfViewInParent(child: View, parent: ViewGroup): Int {
    var i = 0
    while (i < parent.childCount) {
        if (parent.getChildAt(i) == child) {
            break
        }
        i++
    }
    return i
}
