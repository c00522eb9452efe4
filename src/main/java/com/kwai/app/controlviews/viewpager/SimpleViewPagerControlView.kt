/*
 * Shows a horizontal pager whose pages are the items of a ViewPagerControlViewModel, each page
 * hosting a child control view made by its PagerFactory. The page position is shared in both
 * directions through the view model's switchTo LiveData: a pager callback writes the index into
 * it, and PageScrollObserver smooth-scrolls the pager whenever it changes. Each page view is
 * inflated with itemHeight, then filled by thenCreateCVInPage, then bound; binding lazily creates
 * and caches the item's view model.
 */
package com.kwai.app.controlviews.viewpager

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.kwai.app.base.controlviews.R
import com.kwai.app.controlviews.SafeLinearLayoutManager
import com.kwai.app.controlviews.v2.ListControlView2
import com.kwai.common.view.utils.forGlobalLayout
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.utility.ViewUtil

class SimpleViewPagerControlView private constructor(val viewPager: RecyclerViewPager)
  : ListControlView2<PagerFactory, SimpleItemViewModel<PagerFactory>, SimpleViewPagerControlView.ViewPagerItemControlView, ViewPagerControlViewModel>() {

  init {
    // Pages are laid out horizontally and in normal order.
    viewPager.layoutManager = SafeLinearLayoutManager(viewPager.context, LinearLayout.HORIZONTAL, false)
    viewPager.itemAnimator = null
    viewPager.setHasFixedSize(true)
  }

  override fun getRecyclerView(): RecyclerView = viewPager

  override fun createDependencyView(): View = viewPager

  /**
   * Read only when a page is inflated, so it must be set before pages are created.
   */
  var itemHeight: Int = FrameLayout.LayoutParams.WRAP_CONTENT
  fun withItemHeight(height: Int): SimpleViewPagerControlView {
    itemHeight = height
    return this
  }

  override fun onCreateItemControlView(vg: ViewGroup, viewType: Int): ViewPagerItemControlView {
    // The view type is used as the item index passed to getItem.
    return ViewPagerItemControlView(vg, viewType).thenCreateCVInPage(ctrlVM?.getItem(viewType)!!)
  }

  private val pageScrollObserver = PageScrollObserver()
  private var observedSwitchTo: LiveData<Int>? = null
  private var pageListenerAdded = false

  override fun onBind() {
    super.onBind()
    // The flag keeps the pager callback from being registered again on every rebind.
    if (!pageListenerAdded) {
      pageListenerAdded = true
      viewPager.a(object : RecyclerViewPager.a_2 {
        override fun iD(index: Int) {
          ctrlVM?.switchTo?.value = index
        }
      })
    }
    // Detaching from the previously observed LiveData first keeps a rebind from leaving the
    // observer on two sources.
    observedSwitchTo?.removeObserver(pageScrollObserver)
    observedSwitchTo = ctrlVM?.switchTo
    observedSwitchTo?.observeForever(pageScrollObserver)
  }

  inner class PageScrollObserver : Observer<Int> {
    override fun onChanged(t: Int?) {
      // Before the first layout the pager cannot scroll, so wait for it
      if (viewPager.height == 0) {
        viewPager.forGlobalLayout(ViewTreeObserver.OnGlobalLayoutListener { scrollToPosition(t) })
      } else
        scrollToPosition(t)
    }

    private fun scrollToPosition(t: Int?) {
      // A null index throws here.
      viewPager.smoothScrollToPosition(t!!)
    }
  }

  inner class ViewPagerItemControlView(private val vg: ViewGroup, private val viewType: Int) :
      BaseControlView<SimpleItemViewModel<PagerFactory>, ViewGroup>() {
    var childControlView: BaseControlView<out BaseViewModel, out View>? = null
      private set

    override fun createDependencyView(): ViewGroup {
      val pagerItemView = ViewUtil.inflateChild(vg, R.layout.viewpager_item) as ViewGroup
      pagerItemView.layoutParams.height = itemHeight
      return pagerItemView
    }

    fun thenCreateCVInPage(pagerFactory: PagerFactory): ViewPagerItemControlView {
      // The control view is cached on the factory, so later page views reuse the same instance.
      if (pagerFactory.controlView == null) {
        pagerFactory.controlView = pagerFactory.createControlView()
      }
      childControlView = pagerFactory.controlView!!
      rootView.addView(childControlView!!.rootView)
      return this
    }

    override fun onBind() {
      childControlView?.let {
        // The view model is created once and stored on the item, so later binds reuse it instead
        // of making a new one.
        val model = ctrlVM?.item!!
        if (model.viewModel == null)
          model.viewModel = model.createViewModel()
        it.unsafeBind(model.viewModel!!, lifecycleOwner, viewLifecycleOwner)
      }
    }
  }
}
