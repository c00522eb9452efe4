/*
 * Shows whether a phone number is bound to the account and lets the user start binding one. Data
 * reaches the view from two places: the view model's bindList live data and a
 * BindPhoneSuccessEvent on RxBus. Both set the number text and the arrow's visibility. The click
 * listener then reads that same text back to decide whether to open the bind flow, so the text
 * shown doubles as the bind state.
 */
package com.kuaishou.solar.setting.account

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.TextView
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kuaishou.solar.setting.R
import com.kuaishou.solar.setting.vm.SettingAccountControlViewModel
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.subscribeSafely
import com.kwai.kt.extensions.findView
import com.velbeno.app.activity.BaseActivity
import com.velbeno.mvvm.ViewBindingHolder
import com.velbeno.solar.event.BindPhoneSuccessEvent
import com.velbeno.solar.response.IdBindListResponse
import com.velbeno.utility.ResourceUtils
import io.reactivex.functions.Consumer

class AccountPhoneControlView : ViewBindingHolder<SettingAccountControlViewModel, View> {

    private val actionView: View = findView(R.id.phoneActionView)
    private val phoneNumberView: TextView = findView(R.id.phoneNumberView) as TextView
    private val arrowView: View = findView(R.id.arrow1)

    constructor(rootView: View) : super(rootView) {

    }

    override fun onBind(vm: SettingAccountControlViewModel) {
        super.onBind(vm)
        // The observer is tied to lifecycleOwner. It gets the vm argument, not the nullable
        // viewModel, so it always has a phone value to match against.
        viewModel?.bindList?.observe(lifecycleOwner, BindStatusObserver(vm))
        actionView.setOnClickListener(UnbindClickListener())
        // The subscription goes through addDisposable so the holder can release it. A success
        // event updates the view at once, without waiting for bindList to change.
        addDisposable(RxBus.toObservable(BindPhoneSuccessEvent::class.java).subscribeSafely(BindSuccessConsumer()))
    }

    private inner class UnbindClickListener : View.OnClickListener  {
        override fun onClick(v: View?) {
            // Only a phone that is not bound yet opens the phone flow
            if (phoneNumberView.text == ResourceUtils.getString(R.string.solar_account_unbind)) {
                (fragmentActivity as? BaseActivity)?.let {
                    ModuleProvider.getLoginModule().openBindPhone(it)
                }
            }
        }
    }

    /**
     * Treats any phone in the event as bound: it shows the number and hides the arrow, which turns
     * the click into a no-op.
     */
    private inner class BindSuccessConsumer : Consumer<BindPhoneSuccessEvent> {
        override fun accept(t: BindPhoneSuccessEvent) {
            phoneNumberView.text = t.phone
            arrowView.visibility = View.GONE
        }

    }

    private inner class BindStatusObserver(val vm: SettingAccountControlViewModel) : Observer<IdBindListResponse> {
        override fun onChanged(t: IdBindListResponse?) {
            // The phone counts as bound only if the response and its bindSnsName are non-null and
            // bindSnsName contains vm.phone. A null response falls through to the unbound branch.
            if (t != null && t.bindSnsName != null && t.bindSnsName.contains(vm.phone)) {
                phoneNumberView.text = t.bindPhone
                arrowView.visibility = View.GONE
                return
            }
            // This exact string is what UnbindClickListener compares against, so changing it here
            // also changes when a click opens binding.
            phoneNumberView.text = ResourceUtils.getString(R.string.solar_account_unbind)
            arrowView.visibility = View.VISIBLE
        }
    }

}
