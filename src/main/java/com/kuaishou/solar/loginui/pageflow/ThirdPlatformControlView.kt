/*
 * Runs third-party sign-in for a login page through KS single sign-on, WeChat or QQ, then decides
 * where the user goes next. Each perform method checks that the platform is available and starts
 * that platform's login. On success it posts a task 100 ms later on rootView. The task exchanges
 * the platform's code or token through idApiService and runs the platform's login and bind-list
 * mappers under setLoginStatus and a progress dialog. Every successful chain ends in
 * bindPhoneCheck. The perform methods dereference fragmentActivity with !!, so they need it
 * attached.
 */
package com.kuaishou.solar.loginui.pageflow

import android.app.Activity
import android.content.Intent
import android.view.View

import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.api.ApiManager
import com.kuaishou.solar.login.sso.KsLoginClient
import com.kuaishou.solar.login.tecent.TencentPlatform
import com.kuaishou.solar.login.tecent.WeChatLoginSession
import com.kuaishou.solar.loginui.R
import com.kuaishou.solar.loginui.vm.LoginViewModel
import com.kwai.app.toast.Toasts
import com.kwai.middleware.login.api.LoginCallback
import com.kwai.middleware.login.model.LoginInfo
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.app.activity.ActivityResultListener
import com.velbeno.app.activity.RxErrorConsumer
import com.velbeno.app.rx.dialog.RxDialogs
import com.velbeno.mvvm.BaseControlView
import com.velbeno.solar.response.IdBindListResponse
import com.velbeno.utility.AppConfig
import io.reactivex.functions.Consumer

/**
 * Open, with protected entry points, so only subclasses start a login; pageRoot is handed to the
 * base class as its dependency view.
 */
open class ThirdPlatformControlView(private val pageRoot: View) : BaseControlView<LoginViewModel, View>() {

    final override fun createDependencyView(): View = pageRoot

    protected fun performKSLogin() {
        val ksLoginClient = KsLoginClient(AppConfig.appContext)
        // When the client reports unavailable, only a toast is shown and no login starts.
        if (ksLoginClient.isAvailable) {
            // The callback keeps the client so the delayed task can read its appId later.
            KsLoginClient.login(fragmentActivity!!, "solar.api", KsLoginCallback(ksLoginClient))
        } else {
            Toasts.infoRes(R.string.not_install_ks)
        }
    }

    protected fun performWXLogin() {
        val wechatSession = WeChatLoginSession(AppConfig.appContext)
        if (wechatSession.isAvailable) {
            wechatSession.login(fragmentActivity!!, object : ActivityResultListener {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    // Any other result code is dropped silently, so a WeChat login that does not
                    // return OK leaves the page unchanged.
                    if (resultCode == Activity.RESULT_OK) {
                        // The exchange runs 100 ms later on rootView's queue. The view model is
                        // read at that moment, and if it is null nothing is sent.
                        rootView.postDelayed(object : Runnable {
                            override fun run() {
                                val loginViewModel = viewModel
                                if (loginViewModel != null) {
                                    // setLoginStatus wraps only the code exchange and login
                                    // mapping; the bind-list mapper is chained outside it. The
                                    // progress dialog covers the whole stream, and the returned
                                    // subscription is not kept here.
                                    RxDialogs.withProgressDialog(loginViewModel.setLoginStatus(ApiManager.idApiService.snsLoginByCode("solar.api", "solar_wechat", "${wechatSession.appId}")
                                            .map(ResponseFunction())
                                            .concatMap(LoginViewModel.WechatLoginMapper))
                                            .concatMap(LoginViewModel.WechatBindListMapper(loginViewModel)), fragmentActivity)
                                            ?.subscribe(object : Consumer<IdBindListResponse> {
                                                override fun accept(value: IdBindListResponse) {
                                                    Toasts.infoRes(R.string.solar_toast_login_success)
                                                    bindPhoneCheck(value)
                                                }
                                            }, RxErrorConsumer(fragmentActivity))
                                }
                            }
                        }, 100L)
                    }
                }
            })
        } else {
            Toasts.infoRes(R.string.not_install_wechat)
        }
    }

    /**
     * Success and cancel both schedule the same delayed exchange, so either outcome of the SSO
     * flow leads to a login attempt.
     */
    private inner class KsLoginCallback(private val ksLoginClient: KsLoginClient) : LoginCallback<LoginInfo> {

        override fun onSuccess(result: LoginInfo?) {
            rootView.postDelayed(KsLoginDelayTask(), 100L)
        }

        override fun onFailed(throwable: Throwable?) {

        }

        // The SSO manager reports cancel once it has kept the grant's code, which the login reads.
        override fun onCancel() {
            postDelayedLogin()
        }

        private fun postDelayedLogin() {
            rootView.postDelayed(KsLoginDelayTask(), 100L)
        }

        private inner class KsLoginDelayTask : Runnable {

            override fun run() {
                val loginViewModel = viewModel
                if (loginViewModel != null) {
                    // Mirrors the WeChat chain, but sends the solar_kuaishou platform name with
                    // ksLoginClient's appId and uses the Kuaishou mappers.
                    RxDialogs.withProgressDialog(loginViewModel.setLoginStatus(ApiManager.idApiService.snsLoginByCode("solar.api",
                            "solar_kuaishou", "${ksLoginClient.appId}")
                            .map(ResponseFunction())
                            .concatMap(LoginViewModel.KuaishouLoginMapper))
                            .concatMap<IdBindListResponse>(LoginViewModel.KuaishouBindListMapper(loginViewModel)), fragmentActivity)
                            ?.subscribe(LoginSuccessConsumer(), RxErrorConsumer(fragmentActivity))
                }
            }

            /**
             * Same success handling as the anonymous consumers in the WeChat and QQ paths: a
             * toast, then routing through bindPhoneCheck.
             */
            private inner class LoginSuccessConsumer : Consumer<IdBindListResponse> {

                override fun accept(value: IdBindListResponse) {
                    Toasts.infoRes(R.string.solar_toast_login_success)
                    bindPhoneCheck(value)
                }
            }
        }
    }

    protected fun performQQLogin() {
        val tencentPlatform = TencentPlatform(AppConfig.appContext)
        if (tencentPlatform.isAvailable) {
            tencentPlatform.login(fragmentActivity!!, object : ActivityResultListener {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    if (resultCode == Activity.RESULT_OK) {
                        rootView.postDelayed(object : Runnable {
                            override fun run() {
                                val loginViewModel = viewModel
                                if (loginViewModel != null) {
                                    // Unlike the other two paths, QQ sends the platform's access
                                    // token through snsLoginByAccessToken instead of a code with
                                    // an appId.
                                    RxDialogs.withProgressDialog(loginViewModel.setLoginStatus(ApiManager.idApiService.snsLoginByAccessToken("solar.api", "solar_qq", "${tencentPlatform.token}")
                                            .map(ResponseFunction())
                                            .concatMap(LoginViewModel.QqLoginMapper))
                                            .concatMap(LoginViewModel.QqBindListMapper(loginViewModel)), fragmentActivity)
                                            ?.subscribe(object : Consumer<IdBindListResponse> {
                                                override fun accept(value: IdBindListResponse) {
                                                    Toasts.infoRes(R.string.solar_toast_login_success)
                                                    bindPhoneCheck(value)
                                                }
                                            }, RxErrorConsumer(fragmentActivity))
                                }
                            }
                        }, 100L)
                    } else if (resultCode == 1456) {
                        // Result code 1456 is the only non-OK result that gives feedback; every
                        // other code is ignored.
                        Toasts.info("QQ登陆失败")
                    }
                }
            })
        } else {
            Toasts.infoRes(R.string.not_install_qq)
        }
    }

    protected fun bindPhoneCheck(bindListResponse: IdBindListResponse) {
        // Upload errors are caught and printed so they never stop the routing below.
        try {
            if (AccountManager.getInstance().isNewUser && viewModel != null){
                viewModel?.uploadThirdLoginUserInfo()
            }
            //上传第三方登录的用户信息
        }catch (e:Exception){
            e.printStackTrace()
        }
        // Example: bindSnsName ["QQ"] is non-empty and lacks "PHONE", so the flow switches to
        // THIRD_LOGIN_BIND_PHONE. ["QQ", "PHONE"] or an empty list finishes the activity instead.
        if (bindListResponse.bindSnsName.size > 0 && !bindListResponse.bindSnsName.contains("PHONE")) {
            // The current page is copied into bindPhoneFromPage first, because the next assignment
            // overwrites pageFlow's value.
            viewModel?.bindPhoneFromPage = viewModel?.pageFlow?.value
            viewModel?.pageFlow?.value = LoginViewModel.PageFlow.THIRD_LOGIN_BIND_PHONE
        } else {
            fragmentActivity?.finish()
        }
    }

}
