/*
 * A full-screen login screen that slides up from the bottom when opened and slides back down when
 * closed. On creation it picks one page flow: the bind-phone flow if the launch extra asks for it,
 * a one-tap app login if AppInstallChecker reports the app installed, and phone login otherwise.
 * Four control views are then bound to a single view model. When the screen closes, finish() hands
 * the view model's loginResult back to the caller.
 */
package com.kuaishou.solar.loginui

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.kuaishou.solar.login.AppInstallChecker
import com.kuaishou.solar.loginui.pageflow.CloseControlView
import com.kuaishou.solar.loginui.pageflow.KsLoginControlView
import com.kuaishou.solar.loginui.pageflow.RootControlView
import com.kuaishou.solar.loginui.pageflow.VideoBackgroundControlView
import com.kuaishou.solar.loginui.vm.LoginViewModel
import com.kwai.app.common.utils.statusBarLight
import com.kwai.kt.extensions.cvProvider
import com.velbeno.app.common.ActivityCallback
import com.velbeno.app.activity.BaseActivity
import com.velbeno.app.common.startActivityForCallback
import com.velbeno.gifshow.fragment.common.ImmersiveActivity

class LoginActivity : ImmersiveActivity() {

    /**
     * One instance lives as long as the activity and is shared by every bound control view;
     * finish() reads its result.
     */
    private val viewModel = LoginViewModel()

    companion object {
        private const val OPEN_BIND_PHONE_EXTRA = "openBindPhone"
        private fun open(activity: BaseActivity) {
            openForResult(activity, -1, null)
        }

        fun openForResult(activity: BaseActivity, requestCode: Int, callBack: ActivityCallback?) {
            val intent = Intent(activity, LoginActivity::class.java)
            startActivityForCallback(activity, intent, requestCode, callBack)
            // The login screen slides up while the calling screen stays still; finish() plays the
            // reverse pair.
            activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_anim)
        }

        private fun openForBindPhone(activity: BaseActivity) {
            // Uses plain startActivity, so there is no request code, no callback and no slide-in
            // animation override.
            activity.startActivity(Intent(activity, LoginActivity::class.java).apply { putExtra(OPEN_BIND_PHONE_EXTRA, true) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarLight()
        setContentView(R.layout.login_fragment)
        // The extra is checked first, so a true value chooses THIRD_LOGIN_BIND_PHONE even when the
        // app is installed.
        val bindPhone = intent.getBooleanExtra(OPEN_BIND_PHONE_EXTRA, false)
        if (bindPhone) {
            viewModel.setPageFlow(LoginViewModel.PageFlow.THIRD_LOGIN_BIND_PHONE)
        } else if (AppInstallChecker.isKuaishouInstalled(this)) {
            viewModel.setPageFlow(LoginViewModel.PageFlow.KS_LOGIN)
        } else {
            viewModel.setPageFlow(LoginViewModel.PageFlow.PHONE_LOGIN)
        }

        // RootControlView and KsLoginControlView both wrap the same rootView.
        cvProvider()
            .bindView(VideoBackgroundControlView(findViewById(R.id.textureView)!!), viewModel)
            .bindView(CloseControlView(findViewById(R.id.closeView)!!), viewModel)
            .bindView(RootControlView(findViewById(R.id.rootView)!!), viewModel)
            .bindView(KsLoginControlView(findViewById(R.id.rootView)!!), viewModel)
        // The layout resizes above the on-screen keyboard, and the keyboard starts hidden.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun getPageName(): String? = "LOGIN"

    override fun finish() {
        // The result is set before super.finish() so that it reaches the caller.
        setResult(viewModel.loginResult)
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom)
    }
}
