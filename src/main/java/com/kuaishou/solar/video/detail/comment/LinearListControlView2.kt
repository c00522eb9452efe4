package com.kuaishou.solar.video.detail.comment

import android.arch.lifecycle.Observer
import android.support.annotation.CallSuper
import android.view.View
import android.view.ViewGroup
import com.kuaishou.solar.video.detail.view.LinearListView
import com.kwai.app.controlviews.v2.ListControlViewModel2
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.BaseViewModel

/**
 * 带有线性列表的 ControlView
 * @param DataItem 列表数据类型
 * @param ChildVM 子项 [BaseViewModel]
 * @param ChildCV 子项 [BaseControlView]
 * @param LVM 列表 [ListControlViewModel2]
 */
abstract class LinearListControlView2<DataItem, ChildVM : BaseViewModel,
    ChildCV : BaseControlView<out ChildVM, out View>, LVM : ListControlViewModel2<ChildVM, DataItem>> : BaseControlView<LVM, View>() {

    /**
     * 当viewModel.dataSource中的数据变化了
     */
    private inner class ChangeObserver : Observer<MutableList<DataItem>> {
        override fun onChanged(t: MutableList<DataItem>?) {
            if (viewModel != null) {
                diffUpdate()
                getLinearListView().adapter = adapter
            }
        }
    }

    /**
     * 将要绑定的子项Item
     * 可以在此重新关联视图
     */
    open fun onBindItem(itemCV: ChildCV, itemVM: ChildVM) {

    }

    @CallSuper
    override fun onBind(vm: LVM) {
        super.onBind(vm)
        // Only pushes an initial list when there is data; later changes arrive through the
        // observer.
        if (viewModel!!.dataSource.value.isNotEmpty()) {
            diffUpdate()
            getLinearListView().adapter = adapter
        }
        // Observation follows lifecycleOwner, so updates stop when that owner is destroyed.
        viewModel!!.dataSource.observe(lifecycleOwner, ChangeObserver())
    }

    /**
     * 对比新旧数据，增量更新 adapter 中的列表
     */
    private fun diffUpdate() {
        viewModel?.apply {
            val dataSource = dataSource
            if (dataSource != null) {
                // Iterate over a copy, because adapter.remove inside the loop would otherwise
                // change the list being walked.
                val oldList = ArrayList(adapter.list)
                val newList: List<DataItem> = dataSource.value
                val updateItems = ArrayList<DataItem>()
                for (item in oldList) {
                    if (!newList.contains(item)) {
                        adapter.remove(item)
                        continue
                    }
                    if (newList.indexOf(item) != adapter.indexOf(item)) {
                        updateItems.add(item)
                        adapter.remove(item)
                    }
                }
                // An item stays only where the items kept before it put it at its new index; moved
                // items leave oldList so the loop below appends them again, after the kept ones. Old
                // [A,B,C] and new [D,B,C]: A is dropped, B and C would move up and are removed,
                // oldList becomes [A], then D, B and C are appended.
                oldList.removeAll(updateItems)
                for (item in newList) {
                    if (!oldList.contains(item)) {
                        adapter.append(item)
                    }
                }

            }
        }
    }

    /**
     * 获取LinearListView
     */
    abstract fun getLinearListView(): LinearListView

    /**
     * 创建子项的 ControlView
     */
    abstract fun onCreateItemControlView(vg: ViewGroup): ChildCV

    inner class Adapter : LinearListView.BaseAdapter<DataItem>() {
        override fun onCreateView(linearListView: LinearListView, item: DataItem): View {
            val childCV = onCreateItemControlView(linearListView) //创建View
            val itemId = viewModel?.getItemId(item)!!
            val childVM = viewModel?.getChildOrCreate<ChildVM>(itemId)//根据itemId拿到对应的ChildVM
            // 如果 childVM 不为空且 childCV 与 childVM 没关联，进行绑定

            if (childVM != null && childCV.viewModel != childVM) {
                // The created child view may still hold another item's view model; detach it and
                // drop it from children before binding the new one.
                if (childCV.viewModel != null) {
                    viewModel?.removeChild(childCV.viewModel)
                    childCV.reset()//清理掉关联VM
                    children.removeAt(children.indexOfValue(childCV))
                }

                addChild(itemId, (childCV as ChildCV))//添加进children进行管理

                //将要绑定到ChildCV，可以在onBindItem中处理一次性事件
                onBindItem((childCV as ChildCV), childVM)

                viewModel?.beforeChildVMBind(childVM)

                // 真正关联到BaseViewModel内的主要逻辑
                (childCV as BaseControlView<ChildVM, *>).bind(
                    childVM,
                    lifecycleOwner,
                    viewLifecycleOwner
                )

                viewModel?.afterChildVMBind(childVM)
            }
            return childCV.rootView
        }

        override fun onDestroyView(item: DataItem, view: View) {
            //当View被LinearListView回收
            val itemId = viewModel?.getItemId(item)!!
            // Expects onCreateView to have registered this itemId; the cast and cv!! throw if it
            // did not.
            val cv = children[itemId] as BaseControlView<*, *>?
            cv!!.reset()//与BaseViewModel解除关联
            children.remove(itemId)//从children队列中移除
        }

        override fun onMaybeChanged(view: View) {}
    }

    protected val adapter: Adapter = Adapter()

    @CallSuper
    override fun reset() {
        getLinearListView().adapter = null
        super.reset()
    }
}
