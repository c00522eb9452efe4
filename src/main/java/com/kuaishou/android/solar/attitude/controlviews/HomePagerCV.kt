/*
 * Binds a home screen view model to a ViewPagerEx: on bind it moves the top operation bar below
 * the status bar, links the tab strip to the pager, builds a fragment state adapter whose pages,
 * count and bold titles come from the view model's fragmentList and fragmentTitleList, opens page
 * index 1, and refreshes the adapter whenever fragmentList changes. Tab events go to pages that
 * implement IPagerFragment, and reselecting a tab posts a TabReselectEvent on RxBus. A touch
 * listener on the pager watches drags on the last page and posts SwipeToOpenLabelPage for a long
 * enough leftward drag. startEvent and endEvent carry that drag's state across touch events.
 */
package com.kuaishou.android.solar.attitude.controlviews

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.graphics.Typeface
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.chenzhongapp.android.solar.R
import com.kuaishou.solar.video.detail.IPagerFragment
import com.kwai.app.rx.utils.RxBus
import com.kwai.kt.extensions.dpToPx
import com.kwai.widget.common.ViewPagerEx
import com.kwai.widget.common.tablayout.XTabLayout
import com.velbeno.mvvm.BaseControlView
import com.velbeno.solar.event.SwipeToOpenLabelPage
import com.velbeno.solar.event.TabReselectEvent
import com.velbeno.utility.ViewUtil
import kotlin.math.abs

/**
 * The pager itself is the dependency view, so rootView is cast to ViewPager or ViewPagerEx
 * wherever pager calls are needed.
 */
class HomePagerCV(private val pageRootView: View) : BaseControlView<HomeFragmentVM, ViewPagerEx>() {

    private val topOperationBar = pageRootView.findViewById<FrameLayout>(R.id.topOperationBar)!!
    private val homeTabView = pageRootView.findViewById<XTabLayout>(R.id.homeTabLayout)!!

    /**
     * Assigned in onBind; the fragmentList observer calls notifyDataSetChanged on it, so reading
     * it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: FragmentStatePagerAdapter

    /**
     * x and y of the first ACTION_MOVE seen on the last page; null means no drag is being tracked,
     * and it is set back to null after each ACTION_UP that gets past the null check.
     */
    var startEvent: Array<Float>? = null
    /**
     * Slot 0 holds x and slot 1 holds y of the ACTION_UP that ends a tracked drag.
     */
    var endEvent: Array<Float?> = arrayOfNulls(2)

    /**
     * Raw MotionEvent coordinates are in pixels, so these limits are pixel distances.
     */
    private val SWIPE_MIN_DISTANCE = 120
    /**
     * Largest vertical drift, in pixels, that still counts as a horizontal swipe.
     */
    private val SWIPE_MAX_OFF_PATH = 250
    private val SWIPE_THRESHOLD_VELOCITY = 200

    /**
     * Bolds the whole title; an empty title gives a zero-length span.
     */
    private fun getSpannableText(title: String): SpannableString {
        return SpannableString(title).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    /**
     * The !! throws if the layout has no contentPager view.
     */
    override fun createDependencyView(): ViewPagerEx = pageRootView.findViewById(R.id.contentPager)!!

    override fun onBind(vm: HomeFragmentVM) {
        super.onBind(vm)
        // Only a positive status bar height moves the bar; for a 72 px status bar the top margin
        // becomes 72 plus dpToPx(12f).
        ViewUtil.getStatusBarHeight(fragment?.context!!).takeIf { it > 0 }?.let {height->
            (topOperationBar.layoutParams as FrameLayout.LayoutParams).topMargin =
                    height + dpToPx(12f)
        }

        // Tabs are linked before the adapter is set, so they are built from the adapter once it is
        // attached.
        homeTabView.setupWithViewPager(rootView as ViewPager)
        homeTabView.addOnTabSelectedListener(object: XTabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: XTabLayout.Tab?) {
                // Sends the page's simple class name so that subscribers can tell which page was
                // tapped again; nothing is posted when getFragment returns null.
                getFragment(tab!!.position)?.let {
                    RxBus.post(TabReselectEvent(it.javaClass.simpleName))
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
                // No safe call is needed here: the is check is false for null, so a missing list
                // just skips the callback.
                getFragment(tab!!.position).let {
                    if (it is IPagerFragment) {
                        it.onSelectedStateChanged(false)
                    }
                }
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                getFragment(tab!!.position).let {
                    if (it is IPagerFragment) {
                        it.onSelectedStateChanged(true)
                    }
                }
            }
        })
        // Uses the activity's fragment manager, so the pages belong to the activity rather than to
        // the hosting fragment.
        adapter = object : FragmentStatePagerAdapter(fragmentActivity!!.supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // The pager cannot take a null page, so a missing fragment list fails fast here.
                return getFragment(position) ?: throw RuntimeException("fragment is null")
            }

            override fun getCount(): Int {
                // Reports zero pages while the view model or its list is absent.
                return (viewModel as HomeFragmentVM?)?.fragmentList?.value?.size ?: 0
            }

            // A missing title list gives an empty bold title, but a position past the end of a
            // present list throws from get.
            override fun getPageTitle(position: Int): CharSequence = getSpannableText((viewModel as HomeFragmentVM?)?.fragmentTitleList?.value?.get(position) ?:"")
        }
        (rootView as ViewPagerEx).adapter = adapter
        (rootView as ViewPagerEx).currentItem = 1

        (viewModel as HomeFragmentVM?)?.fragmentList?.observe(lifecycleOwner, object : Observer<List<Fragment>?> {
            // The new list is not used directly; the adapter reads it again from the view model
            // through getCount and getItem.
            override fun onChanged(t: List<Fragment>?) {
                adapter.notifyDataSetChanged()
            }
        })

        (rootView as ViewPagerEx).setOnTouchListener(object : View.OnTouchListener {
            override
            fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Only the last page is watched, so a leftward drag there has a meaning past the
                // final tab.
                val currentItem = (rootView as ViewPagerEx).currentItem
                // 最后一个
                if ((viewModel as HomeFragmentVM?)?.fragmentList?.value?.lastIndex == currentItem) {
                    //開始滑動
                    when (event!!.action) {
                        // Only the first move is stored, so the drag is measured from where it
                        // began.
                        MotionEvent.ACTION_MOVE -> {
                            if (startEvent == null) {
                                startEvent = arrayOf(event.x, event.y)//事件开始
                            }
                        }
                        MotionEvent.ACTION_UP -> {
                            // An ACTION_UP with no recorded move is left to the pager.
                            if (startEvent == null) return false
                            endEvent[0] = event.x
                            endEvent[1] = event.y

                            // For example, a start y of 300 and an end y of 600 drift by 300, more
                            // than 250, so the gesture is dropped.
                            if (abs((startEvent!![1] - endEvent[1]!!)) > SWIPE_MAX_OFF_PATH) {
                                startEvent = null
                                return false
                            }

                            // Positive when the finger moved left: a start x of 600 and an end x
                            // of 400 give 200, which is above 120, so the event is posted and the
                            // ACTION_UP is consumed.
                            val distance = startEvent!![0] - endEvent[0]!!//滑动的距离小于一定的值，则不响应滑动，返回false
                            if (distance > SWIPE_MIN_DISTANCE) //向右滑
                            {
                                RxBus.post(SwipeToOpenLabelPage())
                                startEvent = null
                                return true
                            } else {
                                startEvent = null
                                return false
                            }
                        }
                    }
                }

                // Returning false lets the ViewPager handle every other touch as usual.
                return false
            }
        })
    }

    /**
     * Sets the same listener as onBind; a view holds one OnTouchListener, so calling this replaces
     * the one set there.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun interceptFling() {
        (rootView as ViewPagerEx).setOnTouchListener(object : View.OnTouchListener {
            override
            fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val currentItem = (rootView as ViewPagerEx).currentItem
                // 最后一个
                if ((viewModel as HomeFragmentVM?)?.fragmentList?.value?.lastIndex == currentItem) {
                    //開始滑動
                    when (event!!.action) {
                        MotionEvent.ACTION_MOVE -> {
                            if (startEvent == null) {
                                startEvent = arrayOf(event.x, event.y)//事件开始
                            }
                        }
                        MotionEvent.ACTION_UP -> {
                            if (startEvent == null) return false
                            endEvent[0] = event.x
                            endEvent[1] = event.y

                            if (abs((startEvent!![1] - endEvent[1]!!)) > SWIPE_MAX_OFF_PATH) {
                                startEvent = null
                                return false
                            }

                            val distance = startEvent!![0] - endEvent[0]!!//滑动的距离小于一定的值，则不响应滑动，返回false
                            if (distance > SWIPE_MIN_DISTANCE) //向右滑
                            {
                                RxBus.post(SwipeToOpenLabelPage())
                                startEvent = null
                                return true
                            } else {
                                startEvent = null
                                return false
                            }
                        }
                    }
                }

                return false
            }
        })
    }

    /**
     * Repeats the tab setup in onBind; each call adds one more tab listener, so after both ran
     * each tab event would be handled twice.
     */
    private fun initHomeTabLayout() {
        ViewUtil.getStatusBarHeight(fragment?.context!!).takeIf { it > 0 }?.let {height->
            (topOperationBar.layoutParams as FrameLayout.LayoutParams).topMargin =
                height + dpToPx(12f)
        }

        homeTabView.setupWithViewPager(rootView as ViewPager)
        homeTabView.addOnTabSelectedListener(object: XTabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: XTabLayout.Tab?) {
                getFragment(tab!!.position)?.let {
                    RxBus.post(TabReselectEvent(it.javaClass.simpleName))
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
                getFragment(tab!!.position).let {
                    if (it is IPagerFragment) {
                        it.onSelectedStateChanged(false)
                    }
                }
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                getFragment(tab!!.position).let {
                    if (it is IPagerFragment) {
                        it.onSelectedStateChanged(true)
                    }
                }
            }
        })
    }

    /**
     * Repeats the adapter setup in onBind; a call replaces the adapter and sets the pager back to
     * page index 1.
     */
    private fun initRecyclerViewPager() {
        adapter = object : FragmentStatePagerAdapter(fragmentActivity!!.supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return getFragment(position) ?: throw RuntimeException("fragment is null")
            }

            override fun getCount(): Int {
                return (viewModel as HomeFragmentVM?)?.fragmentList?.value?.size ?: 0
            }

            override fun getPageTitle(position: Int): CharSequence = getSpannableText((viewModel as HomeFragmentVM?)?.fragmentTitleList?.value?.get(position) ?:"")
        }
        (rootView as ViewPagerEx).adapter = adapter
        (rootView as ViewPagerEx).currentItem = 1
    }

    /**
     * Returns null when the view model or its list is absent; an index past the end of a present
     * list throws.
     */
    private fun getFragment(position: Int): Fragment? =
        (viewModel as HomeFragmentVM?)?.fragmentList?.value?.get(position)

    private fun initObserves() {
        (viewModel as HomeFragmentVM?)?.fragmentList?.observe(lifecycleOwner, object : Observer<List<Fragment>?> {
            // Each call to initObserves registers another observer, so calling it after onBind
            // makes every list change notify the adapter twice.
            override fun onChanged(t: List<Fragment>?) {
                adapter.notifyDataSetChanged()
            }
        })
    }

}
