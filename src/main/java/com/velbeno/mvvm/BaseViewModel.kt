/*
 * Lets a view model hold child view models in a map keyed by long ids, and each added child
 * records its parent. When the parent is cleared, each child's onCleared runs first, so children
 * follow the parent's lifecycle.
 */
package com.velbeno.mvvm

import android.arch.lifecycle.ViewModel
import android.support.v4.util.LongSparseArray

/**
 * 所有 [ViewModel] 的基类, 为其管理嵌套并绑定生命周期
 */
open class BaseViewModel : ViewModel() {
  val children: LongSparseArray<BaseViewModel> = LongSparseArray()
  var parentVM: BaseViewModel? = null
    private set

  open fun <VM : BaseViewModel> getChild(id: Long): VM? {
    return children.get(id) as? VM
  }

  fun <VM : BaseViewModel> addChild(id: Long, childVM: VM): BaseViewModel {
    // Putting an existing id replaces the child stored there, and returning this lets adds be
    // chained.
    children.put(id, childVM)
    childVM.parentVM = this
    return this
  }

  private fun removeChild(id: Long): BaseViewModel? {
    if (children.containsKey(id)) {
      val child = children.get(id)
      children.remove(id)
      return child
    }
    return null
  }

  fun removeChild(childVM: BaseViewModel?) {
    if (children.containsValue(childVM)) {
      children.removeAt(children.indexOfValue(childVM))
    }
  }

  override fun onCleared() {
    for (i in 0 until children.size()) {
      children.valueAt(i).onCleared()
    }
    super.onCleared()
  }

  /**
   * view bind时, vm绑定事件
   */
  open fun onBind() {

  }

}
