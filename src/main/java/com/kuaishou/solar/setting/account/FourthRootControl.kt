/*
 * Shows whether the account is bound to WeChat and turns a click on the row into a bind or an
 * unbind. The view model's bindList feeds showStatus, which writes one of two strings into the
 * status label. The click listener reads that label back to choose the action, so the label is the
 * only bound state kept here. Binding runs the WeChat login and passes its result to bindWechat;
 * unbinding asks in a dialog first and then calls unbindWechat. Both requests subscribe on the io
 * scheduler, deliver on the main thread and are handed to addDisposable.
 */
package com.kuaishou.solar.setting.account

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.kuaishou.solar.login.tecent.WeChatLoginSession
import com.kuaishou.solar.setting.R
import com.kuaishou.solar.setting.vm.SettingAccountControlViewModel
import com.kwai.app.toast.Toasts
import com.velbeno.app.activity.ActivityResultListener
import com.velbeno.app.activity.RxErrorConsumer
import com.velbeno.gifshow.commonalert.CommonAlertFragment
import com.velbeno.mvvm.ViewBindingHolder
import com.velbeno.solar.response.IdBindListResponse
import com.velbeno.utility.AppConfig
import com.velbeno.utility.ResourceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The fourth row of account safety: the WeChat binding. A click binds through WeChat when unbound,
 * and asks before unbinding when bound.
 */
class FourthRootControl(rootView: View) : ViewBindingHolder<SettingAccountControlViewModel, View>(rootView) {
    private val actionView: View = rootView.findViewById(R.id.wechatActionView)!!
    private val bindStatusView: TextView = rootView.findViewById(R.id.wechatBindStatusView)!!

    override fun onBind(vm: SettingAccountControlViewModel) {
        super.onBind(vm)
        // A null response or a null name list counts as unbound; the row is bound only when the
        // names contain vm.wechat.
        vm.bindList.observe(lifecycleOwner, Observer<IdBindListResponse> { showStatus(it?.bindSnsName?.contains(vm.wechat) == true) })
        actionView.setOnClickListener {
            // Until bindList first emits, the label holds the layout's own text, so a click then
            // goes to bind().
            if (bindStatusView.text == ResourceUtils.getString(R.string.solar_account_binded)) {
                confirmUnbind()
            } else {
                bind()
            }
        }
    }

    private fun showStatus(bound: Boolean) {
        bindStatusView.text = ResourceUtils.getString(
                if (bound) R.string.solar_account_binded else R.string.solar_account_unbind)
    }

    private fun bind() {
        val platform = WeChatLoginSession(AppConfig.appContext)
        // Without an available WeChat session the user only sees a toast and no login starts.
        if (!platform.isAvailable) {
            Toasts.infoRes(R.string.not_install_wechat)
            return
        }
        // fragmentActivity!! throws if the holder has no activity at this point.
        platform.login(fragmentActivity!!, object : ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                val code = platform.appId
                // A cancelled login or a null value sends nothing. The success consumer is empty,
                // so the label changes only if bindList emits again.
                if (resultCode == Activity.RESULT_OK && code != null) {
                    viewModel?.bindWechat(code)
                            ?.subscribeOn(Schedulers.io())
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe(Consumer { }, RxErrorConsumer(AppConfig.appContext))
                            ?.let { addDisposable(it) }
                }
            }
        })
    }

    private fun confirmUnbind() {
        CommonAlertFragment.Builder()
                .setTitle(R.string.setting_unbind_promt_title)
                .setRightBtnStr(R.string.setting_unbind_promt)
                .setLeftBtnStr(R.string.cancel)
                .setActionListener(object : CommonAlertFragment.ActionListener {
                    override fun onLeftBtnClicked() {}

                    override fun onRightBtnClicked() {
                        // Only the right button unbinds; a success shows a toast and an error goes
                        // to RxErrorConsumer.
                        viewModel?.unbindWechat()
                                ?.subscribeOn(Schedulers.io())
                                ?.observeOn(AndroidSchedulers.mainThread())
                                ?.subscribe(Consumer { Toasts.infoRes(R.string.setting_unbind_success_toast) },
                                        RxErrorConsumer(AppConfig.appContext))
                                ?.let { addDisposable(it) }
                    }
                })
                .build()
                .showInActivity(fragmentActivity!!)
    }
}
