package com.velbeno.mvvm

import android.view.View

/**
 * A control view over a root view given at construction; subclasses react to a bind in onBind()
 * and read the model through getViewModel().
 */
abstract class StrictControlView<VM : BaseViewModel, V : View>(private val root: V) : BaseControlView<VM, V>() {

  final override fun getRootView2(): V = root

  override fun onBind(vm: VM) {
    super.onBind(vm)
    onBind()
  }

  open fun onBind() {
  }
}
