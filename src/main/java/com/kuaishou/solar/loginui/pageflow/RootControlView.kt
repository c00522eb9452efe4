/*
 * Binds LoginViewModel to the phone pages: pageFlow picks the visible layouts, clearPhoneNumber
 * empties the number box, and tickerValue drives the countdown label. Typed text flows into
 * phoneNumber, and a completed code into verifyCode, which then submits. sendCode and submitCode
 * choose the login or bind-phone request by the current pageFlow, run it on the io scheduler and
 * handle the result on the main thread, with errors going to RxErrorConsumer. Each subscription is
 * registered through addDisposable.
 */
package com.kuaishou.solar.loginui.pageflow

import android.arch.lifecycle.Observer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.loginui.R
import com.kuaishou.solar.loginui.VerificationInputCodeView
import com.kuaishou.solar.loginui.vm.LoginViewModel
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.toast.Toasts
import com.velbeno.app.activity.RxErrorConsumer
import com.velbeno.mvvm.BaseControlView
import com.velbeno.solar.event.BindPhoneSuccessEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The phone pages of the login screen: phone number entry, SMS code entry with its countdown, and
 * the same two steps for binding a phone after a third-party login. The page shown follows
 * LoginViewModel.pageFlow.
 */
class RootControlView(private val pageRoot: View) : BaseControlView<LoginViewModel, View>() {

    /**
     * Views are looked up when the object is built, so pageRoot must already contain every id; the
     * !! throws otherwise.
     */
    private val ksLoginLayout: View = pageRoot.findViewById(R.id.ksLoginLayout)!!
    private val phoneInputLayout: View = pageRoot.findViewById(R.id.phoneInputLayout)!!
    private val phoneNumberEditText: EditText = pageRoot.findViewById(R.id.phoneNumberEditText)!!
    private val sendCodeView: View = pageRoot.findViewById(R.id.sendCodeView)!!
    private val verifyCodeLayout: View = pageRoot.findViewById(R.id.verifyCodeLayout)!!
    private val verifyCodeInputView: VerificationInputCodeView = pageRoot.findViewById(R.id.verifyCodeInputView)!!
    private val countDownView: TextView = pageRoot.findViewById(R.id.countDownView)!!

    override fun createDependencyView(): View = pageRoot

    override fun onBind(vm: LoginViewModel) {
        super.onBind(vm)
        vm.pageFlow.observe(lifecycleOwner, Observer { showPage(it) })
        vm.clearPhoneNumber.observe(lifecycleOwner, Observer {
            if (it == true) {
                phoneNumberEditText.setText("")
            }
        })
        // A null ticker counts as 0, which shows the resend text and enables the label.
        vm.tickerValue.observe(lifecycleOwner, Observer { showCountDown(it ?: 0L) })
        phoneNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Every edit is copied into phoneNumber, including the clear done for
                // clearPhoneNumber, which sets it to "".
                viewModel?.phoneNumber?.value = s?.toString() ?: ""
            }
        })
        sendCodeView.setOnClickListener { sendCode() }
        countDownView.setOnClickListener {
            // Only a finished countdown lets the code be sent again.
            if ((viewModel?.tickerValue?.value ?: 0L) == 0L) {
                sendCode()
            }
        }
        verifyCodeInputView.setOnKeyEvent(object : VerificationInputCodeView.OnKeyEvent {
            override fun onFinishCode(codeData: List<String>) {
                // The box values are joined in order, e.g. ["1","2","3","4"] gives "1234", and the
                // code is submitted at once with no button press.
                viewModel?.verifyCode?.value = codeData.joinToString("")
                submitCode()
            }

            override fun onCodeChange(content: String) {}
        })
    }

    private fun showPage(flow: LoginViewModel.PageFlow?) {
        // For example, PHONE_LOGIN shows ksLoginLayout and phoneInputLayout, KS_LOGIN shows only
        // ksLoginLayout, and a null or unlisted flow hides all three.
        val phoneEntry = flow == LoginViewModel.PageFlow.PHONE_LOGIN
                || flow == LoginViewModel.PageFlow.THIRD_LOGIN_BIND_PHONE
        val codeEntry = flow == LoginViewModel.PageFlow.PHONE_LOGIN_INPUT_VERIFY_CODE
                || flow == LoginViewModel.PageFlow.THIRD_LOGIN_BIND_INPUT_VERIFY_CODE
        ksLoginLayout.visibility = if (flow == LoginViewModel.PageFlow.KS_LOGIN
                || flow == LoginViewModel.PageFlow.PHONE_LOGIN) View.VISIBLE else View.GONE
        phoneInputLayout.visibility = if (phoneEntry) View.VISIBLE else View.GONE
        verifyCodeLayout.visibility = if (codeEntry) View.VISIBLE else View.GONE
    }

    private fun showCountDown(millis: Long) {
        if (millis > 0) {
            // Milliseconds are shown as whole seconds, truncated: 59999 shows 59. The label stays
            // disabled while counting, and its click handler also checks tickerValue.
            countDownView.text = countDownView.context.getString(R.string.solar_login_countdown, millis / 1000)
            countDownView.isEnabled = false
        } else {
            countDownView.setText(R.string.solar_login_resend)
            countDownView.isEnabled = true
        }
    }

    private fun sendCode() {
        val vm = viewModel ?: return
        // Both bind pages send the bind code; every other flow, null included, sends the login
        // code.
        val request = when (vm.pageFlow.value) {
            LoginViewModel.PageFlow.THIRD_LOGIN_BIND_PHONE,
            LoginViewModel.PageFlow.THIRD_LOGIN_BIND_INPUT_VERIFY_CODE -> vm.bindPhoneSendVerifyCode()
            else -> vm.sendVerifyCode()
        }
        addDisposable(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { }, RxErrorConsumer(fragmentActivity)))
    }

    private fun submitCode() {
        val vm = viewModel ?: return
        // Only the bind code page binds a phone; every other flow, PHONE_LOGIN_INPUT_VERIFY_CODE
        // included, tries a login.
        if (vm.pageFlow.value == LoginViewModel.PageFlow.THIRD_LOGIN_BIND_INPUT_VERIFY_CODE) {
            addDisposable(vm.bindPhone()
                    .concatMap { AccountManager.getInstance().performThirdLoginBindPhoneSuccess() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // The event carries the bound number, or "" if none, and is posted before
                        // the page closes.
                        RxBus.post(BindPhoneSuccessEvent(vm.phoneNumber.value ?: ""))
                        fragmentActivity?.finish()
                    }, RxErrorConsumer(fragmentActivity)))
        } else {
            addDisposable(vm.tryLogin()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        Toasts.infoRes(R.string.solar_toast_login_success)
                        fragmentActivity?.finish()
                    }, RxErrorConsumer(fragmentActivity)))
        }
    }
}
