package com.kuaishou.solar.loginui.pageflow

import android.view.View
import com.kuaishou.solar.loginui.vm.LoginViewModel
import com.velbeno.mvvm.BaseControlView

/**
 * The close button of the login page: it leaves the page, which hands loginResult back to the
 * caller in LoginActivity.finish.
 */
class CloseControlView(private val closeView: View) : BaseControlView<LoginViewModel, View>() {

    override fun createDependencyView(): View = closeView

    override fun onBind(vm: LoginViewModel) {
        super.onBind(vm)
        closeView.setOnClickListener { fragmentActivity?.finish() }
    }
}
