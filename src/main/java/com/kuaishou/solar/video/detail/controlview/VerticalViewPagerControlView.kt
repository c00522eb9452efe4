/*
 * A vertical pager base class that shows one child control view per item of a page-list view
 * model. Binding registers it as that model's page-list observer, and reset unregisters it. When
 * the first page finishes loading, the adapter is attached to the pager; later pages only notify
 * it. The inner adapter turns a position into an item id, gets or creates the child view model for
 * that id and binds it to a control view. That view is either reused from a recycle set or created
 * by the subclass, and is registered as a child under the same id until destroyItem resets it and
 * recycles it.
 */
package com.kuaishou.solar.video.detail.controlview

import android.support.annotation.CallSuper
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.kuaishou.solar.video.detail.view.VerticalViewPager
import com.kwai.app.controlviews.v2.PageListControlViewModel2
import com.kwai.net.page.PageListObserver
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.BaseViewModel

abstract class VerticalViewPagerControlView<DataItem, ChildVM: BaseViewModel, ChildCV: BaseControlView<out ChildVM, out View>, LVM: PageListControlViewModel2<ChildVM, DataItem>>:
    BaseControlView<LVM, View>(), PageListObserver {


    private var lastReqeustIsFirstLoad = true
    override fun onStartLoading(firstPage: Boolean, isCache: Boolean) {
        lastReqeustIsFirstLoad = firstPage
    }

    /**
     * Attaching the adapter only once the first page has loaded means the pager first asks for the
     * count when data exists. Later pages call notifyDataSetChanged, so the pager queries getCount
     * and getItemPosition again.
     */
    override fun onFinishLoading(firstPage: Boolean, isCache: Boolean) {
        if (firstPage) {
            recyclerView.adapter = adapter
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onError(firstPage: Boolean, error: Throwable?) {

    }


    abstract val recyclerView: VerticalViewPager

    /**
     * Called only when no recycled control view is waiting, with the pager as the parent.
     */
    abstract fun onCreateItemControlView(parent: ViewGroup): ChildCV
    /**
     * Runs before the parent's beforeChildVMBind callback and before the child is bound, and only
     * when the child's view model changes.
     */
    open fun onBindItem(itemCV: ChildCV, itemVM: ChildVM) { }


    /**
     * Goes from position to item id, then looks up the child control view registered under that
     * id.
     */
    private fun getChildCV(position: Int): ChildCV? {
        val itemId = viewModel!!.getItemIdByPosition(position)
        return getChild(itemId)
    }

    /**
     * Overrides must call super, so the view model is bound before this observer is added to it.
     */
    @CallSuper
    override fun onBind(vm: LVM) {
        super.onBind(vm)
        viewModel!!.observers.add(this)
    }

    final override fun reset() {
        viewModel!!.observers.remove(this)
        super.reset()
    }


    protected val adapter = Adapter()
    inner class Adapter : PagerAdapter() {
        // Holds control views released by destroyItem; as a linked set, first() returns the oldest
        // one released.
        private val recyclerControlViews = linkedSetOf<ChildCV>()
        private var validControlView = linkedSetOf<ChildCV>()
        override fun getCount(): Int {
            return viewModel?.getItemCount() ?: 0
        }

        // Finds this child's data item through its id, then the item's current index. For example,
        // an item that moved from index 3 to 2 reports 2. A missing item or view model gives
        // POSITION_NONE, so the pager destroys the page.
        override fun getItemPosition(`object`: Any): Int {
            val cv = `object` as ChildCV
            val id = getChildId(cv)
            return viewModel?.run {
                val item = id2DataMap[id]!!
                val position = indexOf(item)
                return@run if (position < 0) POSITION_NONE else position
            } ?: POSITION_NONE
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === (`object` as ChildCV).rootView
        }

        // Reset comes before removal from children, so the control view is unbound before it is
        // parked for reuse.
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val childControlView = `object` as ChildCV
            childControlView.reset()
            children.remove(getChildId(childControlView))
            container.removeView(childControlView.rootView)
            recyclerControlViews.add(childControlView)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // reuse a recycled child control view if one is available
            var childControlView = if (recyclerControlViews.isNotEmpty()) {
                val recycled = recyclerControlViews.first()
                recyclerControlViews.remove(recycled)
                recycled
            } else {
                viewModel!!
                onCreateItemControlView(container)
            }


            container.addView(
                childControlView.rootView,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
            val itemId = viewModel!!.getItemIdByPosition(position)
            val childVM = viewModel?.getChildOrCreate<ChildVM>(itemId)
            if (childVM != null) {
                // Binding is skipped when the view already holds this child view model, which
                // avoids binding the same model twice.
                if (childControlView.viewModel != childVM) {
                    addChild(itemId, childControlView)
                    onBindItem(childControlView, childVM)
                    viewModel?.beforeChildVMBind(childVM)
                    childControlView.unsafeBind(childVM, lifecycleOwner, viewLifecycleOwner)
                    viewModel?.afterChildVMBind(childVM)
                }
            }
            addChild(viewModel!!.getItemIdByPosition(position), childControlView)


            validControlView.add(childControlView)
            return childControlView
        }


        private fun bindControlView(cv: ChildCV, position: Int) {
            val itemId = viewModel!!.getItemIdByPosition(position)
            val childVM = viewModel?.getChildOrCreate<ChildVM>(itemId)
            if (childVM != null) {
                if (cv.viewModel != childVM) {
                    addChild(itemId, cv)
                    onBindItem(cv, childVM)
                    viewModel?.beforeChildVMBind(childVM)
                    cv.unsafeBind(childVM, lifecycleOwner, viewLifecycleOwner)
                    viewModel?.afterChildVMBind(childVM)
                }
            }
        }


    }

    /**
     * Repeats the adapter's position lookup for a child control view, for use outside the adapter.
     */
    private fun getItemPositionInPagerAdapter(childCV: ChildCV): Int {
        val id = getChildId(childCV)
        return viewModel?.run {
            val item = id2DataMap[id]!!
            val position = indexOf(item)
            return@run if (position < 0) PagerAdapter.POSITION_NONE else position
        } ?: PagerAdapter.POSITION_NONE
    }


}
