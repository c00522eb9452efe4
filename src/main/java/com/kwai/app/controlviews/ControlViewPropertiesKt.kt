package com.kwai.app.controlviews

import android.arch.lifecycle.LifecycleOwner
import android.support.v4.app.FragmentActivity
import android.support.v4.util.LongSparseArray
import android.view.View
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.BaseViewModel

/*
 * BaseControlView offers its state through getter functions (getViewModel(), getRootView(), ...);
 * Kotlin control views read it as properties. These read-only properties call those getters.
 */

val <VM : BaseViewModel> BaseControlView<VM, *>.viewModel: VM?
    get() = getViewModel()

val BaseControlView<*, *>.lifecycleOwner: LifecycleOwner
    get() = getLifecycleOwner()

val BaseControlView<*, *>.viewLifecycleOwner: LifecycleOwner?
    get() = getViewLifecycleOwner()

val <V : View> BaseControlView<*, V>.rootView: V
    get() = getRootView()

val BaseControlView<*, *>.children: LongSparseArray<BaseControlView<*, *>>
    get() = getChildren()

val BaseControlView<*, *>.fragmentActivity: FragmentActivity?
    get() = getFragmentActivity()
