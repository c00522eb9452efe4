package com.kwai.app.controlviews

import android.view.ViewGroup
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.EmptyViewModel

/** A control view over a plain container view: it only gives its children a root to bind under. */
class ContainerControlView(private val container: ViewGroup) : BaseControlView<EmptyViewModel, ViewGroup>() {

    override fun getRootView2(): ViewGroup = container
}
