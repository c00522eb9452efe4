/*
 * Binds a list view model to a RecyclerView, giving each list item its own child control view and
 * child view model. onBind attaches the adapter, turns scrolling off while the view model's
 * isDoingAnimation flag is true, and watches dataSource. Each data change runs a diff from the
 * previous to the current list, or defers it through afterAnimUpdater while an animation runs. The
 * adapter takes stable item ids from the view model and uses them to fetch child view models in
 * onBindViewHolder. It keeps the inherited children registry in step as holders are rebound and
 * recycled.
 */
package com.kwai.app.controlviews.v2

import android.arch.lifecycle.Observer
import android.support.annotation.CallSuper
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.kwai.app.common.utils.StopWatch
import com.kwai.app.controlviews.SafeLinearLayoutManager
import com.kwai.app.rx.utils.cast
import com.kwai.recycler.diff.AdapterListUpdateCallback
import com.kwai.recycler.diff.DiffCallback
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.BaseViewModel

/**
 * Control view to represent list data
 */

abstract class ListControlView2<DataItem, ChildVM : BaseViewModel, ChildCV : BaseControlView<out ChildVM, out View>, LVM : ListControlViewModel2<ChildVM, DataItem>> : BaseControlView<LVM, View>() {

    abstract fun getRecyclerView(): RecyclerView

    abstract fun onCreateItemControlView(vg: ViewGroup, viewType: Int): ChildCV

    /**
     * Asks the list view model by position; the adapter falls back to the default view type when
     * this returns null.
     */
    open fun getItemViewType(position: Int, data: DataItem) = viewModel?.getItemViewType(position)

    open fun onBindItem(itemCV: ChildCV, itemVM: ChildVM, position: Int) {}

    /**
     * Created with the view, but attached to the RecyclerView only in onBind.
     */
    val adapter = Adapter()

    // Runs the pending diff once the running animation has finished
    protected val afterAnimUpdater = object : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            viewModel?.isDoingAnimation?.removeObserver(this)
            diffUpdate()
        }
    }

    /**
     * Yields null when no holder is laid out for that adapter position.
     */
    fun getItemViewHolder(position: Int) = getRecyclerView()?.findViewHolderForAdapterPosition(position)?.cast<ViewHolder<ChildVM>>()

    fun getItemViewHolder(view: View) = getRecyclerView()?.getChildAdapterPosition(view)?.let { index ->
        getRecyclerView()?.findViewHolderForAdapterPosition(index)?.cast<ViewHolder<ChildVM>>()
    }

    @CallSuper
    override fun onBind(vm: LVM) {
        super.onBind(vm)
        viewModel!!.isDoingAnimation.observe(lifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // Only a SafeLinearLayoutManager is affected: a true flag disables scrolling and
                // false enables it, so the list cannot be scrolled while items animate.
                if (getRecyclerView().layoutManager is SafeLinearLayoutManager) {
                    val layoutManager = getRecyclerView().layoutManager as SafeLinearLayoutManager
                    layoutManager.setScrollEnabled(!t!!)
                }
            }
        })
        // The adapter is attached before the dataSource observer is registered, so every diff
        // dispatch lands on an adapter the RecyclerView already uses.
        getRecyclerView()!!.adapter = adapter
        adapter.notifyDataSetChanged()
        viewModel!!.dataSource.observe(lifecycleOwner, object : Observer<MutableList<DataItem>> {
            override fun onChanged(o: MutableList<DataItem>?) {
                if (viewModel != null) {
                    // Requires isDoingAnimation to hold a value whenever dataSource emits.
                    if (viewModel!!.isDoingAnimation.value!!)
                        viewModel!!.isDoingAnimation.observeForever(afterAnimUpdater)
                    else
                        diffUpdate()
                }
            }
        })
    }

    protected fun diffUpdate() {
        // A missing previous value counts as an empty list, so the first emission is dispatched as
        // changes from an empty list.
        val prev: List<DataItem> = viewModel!!.dataSource.previousValue ?: emptyList()
        val dataNew: List<DataItem>? = viewModel!!.dataSource.value
        val result = DiffUtil.calculateDiff(DiffCallback(prev, dataNew), true)
        val adapterUpdate = AdapterListUpdateCallback(adapter, getRecyclerView())
        result.dispatchUpdatesTo(adapterUpdate)
        adapterUpdate.dispatchPendingScroll()

        // Refreshes child view models that changed in place, which the list diff would not report.
        // For example, an item at index 3 gets notifyItemChanged(3), and one no longer in the list
        // (index -1) is skipped. The set is then cleared so each item is refreshed only once.
        if (viewModel!!.itemsNeedUpdate.isNotEmpty()) {
            for (itemVM in viewModel!!.itemsNeedUpdate) {
                val inx = viewModel!!.indexOf(itemVM)
                if (inx >= 0) {
                    adapter.notifyItemChanged(inx)
                }
            }
            viewModel!!.itemsNeedUpdate.clear()
        }
    }

    inner class Adapter : RecyclerView.Adapter<ViewHolder<ChildVM>>() {

        init {
            // With stable ids, getItemId must give each item a distinct id; onBindViewHolder also
            // uses that id as the key of the child view model.
            setHasStableIds(true)
        }

        override fun getItemCount(): Int = viewModel?.getItemCount() ?: 0

        override fun getItemId(position: Int): Long = viewModel?.getItemIdByPosition(position) ?: super.getItemId(position)

        override fun getItemViewType(position: Int): Int = viewModel?.getItem(position)?.let { data ->
            getItemViewType(position, data)
        } ?: super.getItemViewType(position)

        override fun onCreateViewHolder(vg: ViewGroup, type: Int): ViewHolder<ChildVM> {
            val controlView = onCreateItemControlView(vg, type)
            return ViewHolder(controlView.rootView, controlView)
        }

        override fun onBindViewHolder(vh: ViewHolder<ChildVM>, position: Int) {
            StopWatch.markActionStart(ListControlView2Tag.TAG + "_onBindViewHolder")
            val id = getItemId(position)
            StopWatch.markActionStart(ListControlView2Tag.TAG + "_getChildOrCreate")
            // The child view model is looked up or created by stable id, so the same item keeps
            // its view model across rebinds.
            viewModel?.getChildOrCreate<ChildVM>(id)?.let { vm ->
                StopWatch.markActionEnd(ListControlView2Tag.TAG + "_getChildOrCreate", null)
                val old = vh.controlView
                // A holder already bound to this item's view model is left as it is; only a change
                // of item triggers the steps below.
                if (old.viewModel != vm) {
                    // The previous item's view model is detached from the list view model and from
                    // the children registry before the holder is reused.
                    old.viewModel?.let {
                        StopWatch.markActionStart(ListControlView2Tag.TAG + "_resetOld")
                        old.reset()
                        viewModel?.removeChild(old.viewModel)
                        children.indexOfValue(old).takeIf { it >= 0 }?.let { children.removeAt(it) }
                        StopWatch.markActionEnd(ListControlView2Tag.TAG + "_resetOld", null)
                    }

                    vh.controlViewModel = vm

                    StopWatch.markActionStart(ListControlView2Tag.TAG + "_onBindItem")
                    // The child is registered under the new id before onBindItem and the bind, so
                    // the registry already holds it while those hooks run.
                    addChild(id, old)
                    onBindItem(old as ChildCV, vm, position)
                    StopWatch.markActionEnd(ListControlView2Tag.TAG + "_onBindItem", null)

                    StopWatch.markActionStart(ListControlView2Tag.TAG + "_beforeChildVMBind")
                    viewModel?.let {
                        it.beforeChildVMBind(vm)
                    }
                    StopWatch.markActionEnd(ListControlView2Tag.TAG + "_beforeChildVMBind", null)

                    StopWatch.markActionStart(ListControlView2Tag.TAG + "_unsafeBind")
                    // beforeChildVMBind and afterChildVMBind bracket the actual bind, giving the
                    // list view model a hook on each side.
                    old.unsafeBind(vm, lifecycleOwner, viewLifecycleOwner)
                    StopWatch.markActionEnd(ListControlView2Tag.TAG + "_unsafeBind", null)

                    StopWatch.markActionStart(ListControlView2Tag.TAG + "_afterChildVMBind")
                    viewModel?.afterChildVMBind(vm)
                    StopWatch.markActionEnd(ListControlView2Tag.TAG + "_afterChildVMBind", null)
                }
            }
            StopWatch.markActionEnd(ListControlView2Tag.TAG + "_onBindViewHolder", null)
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)
        }

        /**
         * The registry entry for the recycled item's id is removed and its control view reset,
         * matching the cleanup done when a holder changes items.
         */
        override fun onViewRecycled(holder: ViewHolder<ChildVM>) {
            super.onViewRecycled(holder)
            children.remove(holder.itemId)
            holder.controlView.reset()
        }
    }

    inner class ViewHolder<ChildVM>(itemView: View, val controlView: ChildCV) : RecyclerView.ViewHolder(itemView) {

        /**
         * Records the child view model last assigned in onBindViewHolder.
         */
        var controlViewModel: ChildVM? = null
    }
}
