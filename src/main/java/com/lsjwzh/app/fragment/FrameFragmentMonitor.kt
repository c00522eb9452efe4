/*
 * Tracks an activity's non-overlay BaseDialogFragments as a stack ordered by view creation and
 * tells each fragment's listeners when it becomes or stops being the top. attachTo must run before
 * those views are created, since only later lifecycle events reach the stack. Listeners sit in
 * seenStateListenerMap, filled by the extension functions, and are fired from the two view
 * callbacks.
 */
package com.lsjwzh.app.fragment

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.View
import java.util.LinkedList
import java.util.WeakHashMap

class FrameFragmentMonitor {

    private val frameFragmentStack: LinkedList<BaseDialogFragment> = LinkedList()

    internal val seenStateListenerMap: WeakHashMap<BaseDialogFragment, MutableList<FrameSeenStateChangeListener>> = WeakHashMap()

    internal inner class AttachLifecycleCallbacks  constructor(private val activity: FragmentActivity) : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fragmentManager: FragmentManager, fragment: Fragment, view: View, savedInstanceState: Bundle?) {
            super.onFragmentViewCreated(fragmentManager, fragment, view, savedInstanceState)

            if (fragment is BaseDialogFragment && fragment !is OverlayDialogFragment) {

                if (frameFragmentStack.size > 0) {
                    // The old top hears false before the new fragment is pushed and hears true, so
                    // the hand-off is false then true.
                    seenStateListenerMap[frameFragmentStack[frameFragmentStack.size - 1]]?.forEach {
                        it.onSeenChanged(false)
                    }
                }

                frameFragmentStack.add(fragment)

                seenStateListenerMap[fragment]?.forEach {
                    it.onSeenChanged(true)
                }
            }
        }

        override fun onFragmentViewDestroyed(fragmentManager: FragmentManager, fragment: Fragment) {
            super.onFragmentViewDestroyed(fragmentManager, fragment)

            if (fragment is BaseDialogFragment && fragment !is OverlayDialogFragment) {
                // Removal works at any depth; if a fragment below the top goes, the current top
                // still hears true again.
                frameFragmentStack.remove(fragment)
                // Removing the map entry drops the fragment's listeners, so they need registering
                // again if the same fragment creates a view again.
                seenStateListenerMap.remove(fragment)?.forEach {
                    it.onSeenChanged(false)
                }

                if (frameFragmentStack.size > 0) {
                    // A fragment exposed while the activity is not resumed gets no true
                    // notification.
                    if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        seenStateListenerMap[frameFragmentStack[frameFragmentStack.size - 1]]?.forEach {
                            it.onSeenChanged(true)
                        }
                    }
                }
            }
        }
    }

    fun attachTo(activity: FragmentActivity) = apply {

        // false: fragments of child managers are not observed.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(AttachLifecycleCallbacks(activity), false)
    }

    private fun addListener(fragment: BaseDialogFragment, listener: FrameSeenStateChangeListener) {
        if (null == (seenStateListenerMap[fragment])) {
            seenStateListenerMap[fragment] = mutableListOf()
        }
        seenStateListenerMap[fragment]!!.add(listener)
    }

    private fun removeListener(fragment: BaseDialogFragment, listener: FrameSeenStateChangeListener) {
        seenStateListenerMap[fragment]?.remove(listener)
    }

}
