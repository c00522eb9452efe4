/*
 * Shows and changes whether the account is bound to a Kuaishou account, on one settings row.
 * onBind observes the view model's bind list to set the status text, and the click listener
 * compares that text with the bound and unbound strings to choose an action. Binding runs the
 * Kuaishou SSO login, and its callback posts a runnable that calls the view model's bind behind a
 * progress dialog. Unbinding first asks for confirmation in an alert, and its right button calls
 * the view model's unbind.
 */
package com.kuaishou.solar.setting.account

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.TextView
import com.kuaishou.solar.api.ApiException
import com.kuaishou.solar.login.sso.KsLoginClient
import com.kuaishou.solar.setting.R
import com.kuaishou.solar.setting.vm.SettingAccountControlViewModel
import com.kwai.app.toast.Toasts
import com.kwai.rx.utils.disposable.keepDisposable
import com.kwai.kt.extensions.findView
import com.kwai.middleware.login.api.LoginCallback
import com.kwai.middleware.login.model.LoginInfo
import com.kwai.net.retrofit.model.ActionResponse
import com.velbeno.app.activity.GlobalErrorHandler
import com.velbeno.app.activity.RxErrorConsumer
import com.velbeno.app.rx.dialog.RxDialogs
import com.velbeno.gifshow.commonalert.CommonAlertFragment
import com.velbeno.mvvm.ViewBindingHolder
import com.velbeno.solar.response.IdBindListResponse
import com.velbeno.utility.AppConfig
import com.velbeno.utility.ResourceUtils
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

/**
 * 账号/绑定账号
 */
class SettingAccountKSControlView(rootView: View) : ViewBindingHolder<SettingAccountControlViewModel, View>(rootView) {
    /**
     * Clickable row that starts binding or unbinding; its listener is set in onBind.
     */
    private val actionView: View = findView(R.id.ksActionView)
    /**
     * Its text is the only state the click listener reads to decide between bind and unbind.
     */
    private val bindStatusView: TextView = findView(R.id.ksBindStatusView)

    override fun onBind(vm: SettingAccountControlViewModel) {
        super.onBind(vm)

        // Each emission of the bind list rewrites the status text; the observer keeps vm so it can
        // read its kuaishou value.
        viewModel?.bindList?.observe(lifecycleOwner, BindStatusObserver(vm))
        actionView.setOnClickListener(BindClickListener())
    }

    inner class BindStatusObserver(private val model: SettingAccountControlViewModel) : Observer<IdBindListResponse> {
        override fun onChanged(t: IdBindListResponse?) {
            val bindSnsName = t?.bindSnsName
            // A null response or a null name list counts as unbound. Bound means the list contains
            // the model's kuaishou value.
            if (bindSnsName != null && bindSnsName.contains(model.kuaishou)) {
                bindStatusView.text = ResourceUtils.getString(R.string.solar_account_binded)
            } else {
                bindStatusView.text = ResourceUtils.getString(R.string.solar_account_unbind)
            }
        }
    }

    private fun performBindKuaiShou() {
        // A new client is made from the app context on every bind attempt and passed on to the
        // callback, which later reads its appId.
        val client = KsLoginClient(AppConfig.appContext)
        // When the client is not available, only a toast is shown and no login starts.
        if (client.isAvailable) {
            // 登录callback
            KsLoginClient.login(fragmentActivity!!, "solar.api", BindKuaiShouCallback(client))
        } else {
            Toasts.infoRes(R.string.not_install_ks)
        }
    }

    private fun performUnbindKuaiShou() {
        // 解绑操作
        val alertFragment = CommonAlertFragment.Builder()
                .setTitle(R.string.setting_unbind_promt_title)
                .setRightBtnStr(R.string.setting_unbind_promt)
                .setLeftBtnStr(R.string.cancel)
                .setActionListener(UnbindDialogListener(this))
                .build()
        // The !! throws if the holder has no fragmentActivity when the row is clicked.
        alertFragment.showInActivity(fragmentActivity!!)
    }

    inner class BindClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // If the text matches neither status string, the click does nothing.
            if (bindStatusView.text == ResourceUtils.getString(R.string.solar_account_binded)) {
                performUnbindKuaiShou()
            } else if (bindStatusView.text == ResourceUtils.getString(R.string.solar_account_unbind)) {
                performBindKuaiShou()
            }
        }
    }

    inner class BindKuaiShouCallback(private val client: KsLoginClient) : LoginCallback<LoginInfo> {
        override fun onSuccess(loginInfo: LoginInfo?) {
            // The bind runs 100 ms later on the root view's message queue rather than inside the
            // callback.
            this@SettingAccountKSControlView.rootView.postDelayed(BindAfterLoginRunnable(this@SettingAccountKSControlView, client), 100)
        }

        override fun onFailed(throwable: Throwable?) {
        }

        // The SSO manager reports cancel once it has kept the grant's code, which the bind reads.
        override fun onCancel() {
            // Cancel takes the same path as success, so it also schedules the bind.
            onSuccess(null)
        }
    }

    private class BindAfterLoginRunnable(private val view: SettingAccountKSControlView,
                                         private val client: KsLoginClient) : Runnable {
        override fun run() {
            // If fragmentManager is null when the delayed runnable runs, no request is sent and no
            // dialog is shown.
            if (null != view.fragmentManager) {
                // The client's appId is sent as a string. The stream shows a progress dialog while
                // it runs, ignores its success value and passes errors to BindErrorConsumer. A
                // null viewModel skips the whole chain.
                view.viewModel?.bindKuaiShou(client.appId.toString())
                        ?.let { RxDialogs.withProgressDialog(it, view.fragmentActivity) }
                        ?.subscribe(Functions.emptyConsumer(), BindErrorConsumer)
            }
        }

        object BindErrorConsumer : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                // This one API error code gets its own failure toast. Every other error, including
                // non-API exceptions, goes to GlobalErrorHandler.
                if (throwable is ApiException && throwable.errorCode == 100220006) {
                    Toasts.infoRes(R.string.solar_bind_kuaisihou_failed_toast)
                } else {
                    val context = AppConfig.appContext
                    GlobalErrorHandler.dispatchError(throwable)
                }
            }
        }
    }

    private class UnbindDialogListener(private val view: SettingAccountKSControlView) : CommonAlertFragment.ActionListener {
        /**
         * The left button is cancel, so no request is sent.
         */
        override fun onLeftBtnClicked() {}

        override fun onRightBtnClicked() {
            // The subscription is kept for the life of the process. Success only shows a toast and
            // does not change the status text here.
            view.viewModel?.unbindKuaiShou()
                    ?.subscribe(UnbindSuccessConsumer, RxErrorConsumer(AppConfig.appContext))
                    ?.keepDisposable()
        }

        /**
         * A stateless singleton, so one instance serves every unbind.
         */
        object UnbindSuccessConsumer : Consumer<ActionResponse> {
            override fun accept(t: ActionResponse?) {
                Toasts.infoRes(R.string.setting_unbind_success_toast)
            }
        }
    }
}
