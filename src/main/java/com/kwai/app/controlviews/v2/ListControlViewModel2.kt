/*
 * Holds a list of data items in a live-data source, maps each item to a long id, and lazily
 * creates one child view model per id. Every assignment to dataSource runs through
 * DataSource.setValue, which calls rebuildIndex with the old and new lists before publishing.
 * rebuildIndex clears the child view models of items that left the list and refills both id maps.
 * The add and remove methods change a copy and assign it only when the list actually changed.
 * getChildOrCreate relies on those maps and on the subclass's buildChildVM to produce children on
 * demand.
 */
package com.kwai.app.controlviews.v2

import android.arch.lifecycle.ViewModelAccess
import android.support.annotation.CallSuper
import android.support.v4.util.LongSparseArray
import com.kwai.app.common.utils.HistoryValueHolder
import com.kwai.app.common.utils.NonNullLiveData
import com.kwai.app.common.utils.StopWatch
import com.velbeno.mvvm.BaseViewModel

abstract class ListControlViewModel2<ChildVM : BaseViewModel, DataItem>
    :BaseViewModel() {
    /**
     * Starts as an empty list, and each assignment reindexes before observers see the new value.
     */
    val dataSource: NonNullLiveData<MutableList<DataItem>> = DataSource()
    val isDoingAnimation: HistoryValueHolder<Boolean> = HistoryValueHolder(false)

    /**
     * Only read by rebuildIndex, to find the id and child of an item that was removed.
     */
    private val data2IdMap = HashMap<DataItem, Long>()
    val id2DataMap = LongSparseArray<DataItem>()

    /**
     * Insertion ordered, and marking the same item twice keeps a single entry.
     */
    internal val itemsNeedUpdate = LinkedHashSet<DataItem>()

    override fun <VM : BaseViewModel> getChild(id: Long): VM? {
        return children[id] as VM?
    }

    fun <VM : BaseViewModel> getChildOrCreate(id: Long): VM? {
        StopWatch.markActionStart("${ListControlViewModel2Tag.getTag()}_getChildOrCreate")

        if (!this.children.containsKey(id)) {
            // 映射中找不到该id时，先重建索引
            if (id2DataMap.get(id) == null) {
                StopWatch.markActionStart("${ListControlViewModel2Tag.getTag()}_rebuildIndex")
                // An empty old list clears no children and only refills the id maps from the
                // current value.
                this.rebuildIndex(dataSource.previousValue ?: ArrayList(), dataSource.value)
                StopWatch.markActionEnd("${ListControlViewModel2Tag.getTag()}_rebuildIndex", null)
            }

            StopWatch.markActionStart("${ListControlViewModel2Tag.getTag()}_buildChildVM")
            // Runs only when no child exists yet for this id, so each id gets at most one child
            // until rebuildIndex removes it.
            val childVM = this.buildChildVM(id)
            this.addChild(id, childVM)
            StopWatch.markActionEnd("${ListControlViewModel2Tag.getTag()}_buildChildVM", null)
        }

        StopWatch.markActionEnd("${ListControlViewModel2Tag.getTag()}_getChildOrCreate", null)
        return this.children[id] as VM?
    }

    fun getItemCount(): Int = this.dataSource.value.size

    fun indexOf(data: DataItem): Int {
        return this.dataSource.value.indexOf(data)
    }

    /**
     * 获取数据的copy list
     */
    fun getItemListCopy(): MutableList<DataItem> {
        return ArrayList(dataSource.value)
    }

    /**
     * 标记一个数据及其对应的视图需要刷新
     */
    fun markDirty(data: DataItem) {
        itemsNeedUpdate.add(data)
    }

    /**
     * 移除一个item
     */
    fun removeItemAndNotify(data: DataItem) {
        // A new list is assigned rather than editing the current one, so setValue can compare old
        // and new contents in rebuildIndex.
        val list = getItemListCopy()
        // If the item is absent, nothing is assigned and observers are not notified.
        if (list.remove(data)) {
            dataSource.value = list
        }
    }

    /**
     * 移除一组item
     */
    fun removeItemsAndNotify(items: Collection<DataItem>) {
        val list = getItemListCopy()
        if (list.removeAll(items)) {
            dataSource.value = list
        }
    }

    fun addItemAndNotify(data: DataItem) {
        val list = getItemListCopy()
        if (list.add(data)) {
            dataSource.value = list
        }
    }

    fun addItemsAndNotify(items: Collection<DataItem>) {
        val list = getItemListCopy()
        if (list.addAll(items)) {
            dataSource.value = list
        }
    }

    fun getItemIdByPosition(pos: Int): Long {
        val item = getItem(pos)
        // Out-of-range positions give -1, which getChildVMByPosition then looks up as an id.
        return if (item == null) -1L else {
            getItemId(item)
        }
    }

    open fun getItemId(data: DataItem): Long {
        // Equal items share an id, and items with equal hashCode map to one id where the later one
        // in the list replaces the earlier in id2DataMap.
        return data!!.hashCode().toLong()
    }

    fun getItem(pos: Int): DataItem? {
        return if (pos < 0 || pos >= dataSource.value.size) {
            null
        } else {
            dataSource.value[pos]
        }
    }

    fun getChildVMByPosition(pos: Int): ChildVM? {
        return getChild(getItemIdByPosition(pos))
    }

    fun getListChildVM(id: Long): ChildVM? {
        return getChild(id)
    }

    open fun beforeChildVMBind(childVM: ChildVM) {

    }

    open fun getItemViewType(pos: Int): Int {
        return 0
    }

    @CallSuper
    protected fun rebuildIndex(oldList: List<DataItem>, newList: List<DataItem>) {
        // For old [a,b,c] and new [b,c,d], diff is [a], so only a's child is removed and cleared.
        val diff = ArrayList(oldList)
        diff.removeAll(newList)

        diff.forEach {
            if (data2IdMap.containsKey(it)) {
                val id = data2IdMap[it]!!
                //TODO 这里是否可以去掉？
                val vm = if (children.containsKey(id)) {
                    val child = children.get(id)
                    children.remove(id)
                    child
                } else {
                    null
                }
                if (vm != null) {
                    ViewModelAccess.clear(vm)
                }
            }
        }

        // Both maps are rebuilt from scratch, so every id in the new list is recomputed with
        // getItemId.
        data2IdMap.clear()
        id2DataMap.clear()

        newList.forEach {
            val newId = getItemId(it)
            data2IdMap[it] = newId
            id2DataMap.put(newId, it)
        }
    }

    /**
     * 当获得childVM时回调
     * 这里做一些操作将模型tie to child
     */
    open fun afterChildVMBind(childVM: ChildVM) {
    }

    abstract fun buildChildVM(id: Long): ChildVM

    inner class DataSource: NonNullLiveData<MutableList<DataItem>>(ArrayList()) {
        override fun setValue(value: MutableList<DataItem>) {
            if (getCurrentValue() != null) {
                rebuildIndex(getCurrentValue()!!, value)
            }
            super.setValue(value)
        }

        private fun updateValue(value: MutableList<DataItem>) {
            if (getCurrentValue() != null) {
                rebuildIndex(getCurrentValue()!!, value)
            }
            super.setValue(value)
        }
    }
}
