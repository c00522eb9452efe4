/*
 * Sets up Kwai login for one activity. Construction creates a KsLoginClient, logs it out and
 * registers a LoginConfig with the LoginManager singleton. After that, loginWithKwai starts an
 * AuthManager login on AuthPlatform.KWAI that reports to responseCallback. The config's
 * LoginService stores any code given to loginWithSms in the client's preferences. loginWithKwai
 * re-registers the config if LoginManager reports that it is not initialised.
 */
package com.kuaishou.solar.login.sso

import android.app.Activity
import com.google.gson.GsonBuilder
import com.kwai.app.toast.Toasts
import com.kwai.middleware.authcore.AuthManager
import com.kwai.middleware.authcore.AuthPlatform
import com.kwai.middleware.authcore.AuthRequest
import com.kwai.middleware.login.api.LoginCallback
import com.kwai.middleware.login.api.LoginConfig
import com.kwai.middleware.login.api.LoginGsonFactory
import com.kwai.middleware.login.api.LoginManager
import com.kwai.middleware.login.api.LoginService
import com.kwai.middleware.login.model.LoginInfo
import java.lang.ref.WeakReference

class KuaiShouSSOManager(private val activity: Activity, private val sid: String, private val responseCallback: LoginCallback<LoginInfo>) {

    private var tencentPlatform: KsLoginClient? = null

    init {
        // Any exception here is only printed, so tencentPlatform can stay null and the config can
        // stay unregistered; loginWithSms and loginWithKwai both cope with that.
        try {
            tencentPlatform = KsLoginClient(activity.application)
            tencentPlatform!!.logout()
            initAuthCore()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun initAuthCore() {
        val config = object : LoginConfig {
            override fun getAppId(): String {
                return sid
            }

            override fun getLoginService(): LoginService {
                return object : LoginService {
                    override fun loginWithPassword(snsType: String, accessToken: String, callback: LoginCallback<LoginInfo>?) {}

                    /**
                     * Writes the code under KsLoginClient.authorizationCodeKey with apply, which
                     * returns before the write reaches storage, and then always reports onCancel
                     * rather than a result.
                     */
                    override fun loginWithSms(snsType: String, code: String, callback: LoginCallback<LoginInfo>?) {
                        // Keep the returned authorization code for the platform
                        if (tencentPlatform != null) {
                            val preferences = tencentPlatform!!.preferences
                            val editor = preferences.edit()
                            editor.putString(KsLoginClient.authorizationCodeKey, code)
                            editor.apply()
                        }
                        callback?.onCancel()
                    }
                }
            }
            override fun getGsonBuilder(): GsonBuilder = LoginGsonFactory.createGson(this)
        }
        LoginManager.getInstance().init(config)
    }

    fun loginWithKwai() {
        // Reading loginService serves only as a probe: an IllegalStateException from it means no
        // config is registered yet, so one is registered before the request is built.
        try {
            LoginManager.getInstance().loginService
        } catch (e: IllegalStateException) {
            initAuthCore()
        }

        try {
            val request = AuthRequest()
            request.mAppId = "YOUR_KUAISHOU_APP_ID"
            request.nonce = "code"
            request.activityRef = WeakReference(activity)
            request.requestCode = 1
            request.scope = "user_info"
            request.state = System.currentTimeMillis().toString()
            AuthManager.getInstance().login(AuthPlatform.KWAI, request, responseCallback)

        }catch (e:IllegalStateException) {
            e.printStackTrace()
            Toasts.info("快手登陆初始化失败")
        } catch (e: Exception) {
            e.printStackTrace()
            Toasts.info("快手登陆失败")
        }
    }
}
