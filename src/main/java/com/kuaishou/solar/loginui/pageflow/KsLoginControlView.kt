/*
 * Wires the login choice buttons of a page layout to the shared LoginViewModel and shows the
 * install hint only while the page flow is KS_LOGIN. After onBind has attached the listeners,
 * every button first sets clearPhoneNumber to true and then either starts a platform login from
 * the base class or moves pageFlow to PHONE_LOGIN. The PageFlowObserver reacts to each pageFlow
 * change, so a button that changes the flow also updates the hint. onBind must run before clicks
 * do anything, because the listeners are set there.
 */
package com.kuaishou.solar.loginui.pageflow

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.TextView
import com.kuaishou.solar.loginui.R
import com.kuaishou.solar.loginui.vm.LoginViewModel
import com.kwai.kt.extensions.bindView
import com.kwai.widget.common.DesignStateImageView

class KsLoginControlView(pageRoot: View) :
    ThirdPlatformControlView(pageRoot) {
    private val installKsShowView: View by bindView(R.id.installKsShowView)
    private val ksLogin2View: View by bindView(R.id.ksLogin2View)
    private val phoneLogin2View: DesignStateImageView by bindView(R.id.phoneLogin2View)
    private val wxLogin2View: DesignStateImageView by bindView(R.id.wxLogin2View)
    private val qqLogin2View: DesignStateImageView by bindView(R.id.qqLogin2View)
    private val loginBottom2TextView: TextView by bindView(R.id.loginBottom2TextView)

    override fun onBind(vm: LoginViewModel) {
        // Runs first so the viewModel, lifecycleOwner and fragmentActivity used below are
        // available from the base class.
        super.onBind(vm)
        ksLogin2View.setOnClickListener(KsLoginClickListener())
        phoneLogin2View.setOnClickListener(PhoneLoginClickListener())
        wxLogin2View.setOnClickListener(WxLoginClickListener())
        qqLogin2View.setOnClickListener(QqLoginClickListener())
        // The observer is tied to lifecycleOwner, so LiveData stops delivering once that owner is
        // destroyed; if viewModel is null the hint keeps its layout visibility.
        viewModel?.pageFlow?.observe(lifecycleOwner, PageFlowObserver())
        if (viewModel != null) {
            // fragmentActivity is force-unwrapped, so a null activity here throws even when the
            // view model exists.
            viewModel!!.setBottomTipTextSpan(
                fragmentActivity!!,
                loginBottom2TextView
            )
        }
    }

    /**
     * Attaches the same four listeners that onBind sets.
     */
    private fun initListeners() {
        ksLogin2View.setOnClickListener(KsLoginClickListener())
        phoneLogin2View.setOnClickListener(PhoneLoginClickListener())
        wxLogin2View.setOnClickListener(WxLoginClickListener())
        qqLogin2View.setOnClickListener(QqLoginClickListener())
    }

    private inner class KsLoginClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Each of the four listeners sets this flag before acting, so any choice of login
            // method first asks for the entered phone number to be cleared.
            viewModel?.clearPhoneNumber?.setValue(true)
            performKSLogin()
        }
    }

    private inner class PhoneLoginClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            viewModel?.clearPhoneNumber?.setValue(true)
            // Only the phone button changes pageFlow itself, and PHONE_LOGIN makes the observer
            // below hide the install hint.
            viewModel?.pageFlow?.value = LoginViewModel.PageFlow.PHONE_LOGIN
        }
    }

    private inner class WxLoginClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            viewModel?.clearPhoneNumber?.setValue(true)
            performWXLogin()
        }
    }

    private inner class QqLoginClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            viewModel?.clearPhoneNumber?.setValue(true)
            performQQLogin()
        }
    }

    private inner class PageFlowObserver : Observer<LoginViewModel.PageFlow?> {
        override fun onChanged(flow: LoginViewModel.PageFlow?) {
            // A null flow or any flow other than KS_LOGIN falls to else, and GONE removes the hint
            // from the layout rather than only hiding it.
            when (flow) {
                LoginViewModel.PageFlow.KS_LOGIN -> installKsShowView.visibility = View.VISIBLE
                else -> installKsShowView.visibility = View.GONE
            }
        }
    }
}
