/*
 * Base for list item views: the final onBind runs the parent binding first and then hands the
 * wrapped item to onBindModel, so subclasses implement only onBindModel.
 */
package com.kwai.app.controlviews.base

import android.view.View
import android.view.ViewGroup
import com.velbeno.mvvm.SimpleItemViewModel

abstract class SimpleItemControlView <T>(viewRoot: ViewGroup): SimpleControlView<SimpleItemViewModel<T>, View>() {

    var viewRoot = viewRoot
        private set

    final override fun onBind(vm: SimpleItemViewModel<T>) {
        super.onBind(vm)
        onBindModel(vm.item)
    }

    abstract fun onBindModel(model: T)
}
