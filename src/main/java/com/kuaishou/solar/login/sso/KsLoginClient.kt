/*
 * Adapts the SSO login to LoginPlatform: login starts KuaiShouSSOManager and maps its callback to
 * an ActivityResultListener result, while isLogined, getAppId and getToken all read one stored
 * authorization code from preferences. logout removes that code, after which getAppId returns null
 * and isLogined is false.
 */
package com.kuaishou.solar.login.sso

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.kuaishou.solar.login.AppInstallChecker
import com.kuaishou.solar.login.LoginConfig
import com.kuaishou.solar.login.LoginPlatform
import com.kwai.middleware.login.api.LoginCallback
import com.kwai.middleware.login.model.LoginInfo
import com.velbeno.app.activity.ActivityResultListener

/**
 * Login through the maker's own app (SSO). KuaiShouSSOManager stores the authorization code that
 * app returns under authorizationCodeKey; getAppId hands it to the server login.
 */
class KsLoginClient(context: Context) : LoginPlatform(context) {

    companion object {
        const val authorizationCodeKey = "kuaishou_authorization_code"

        /**
         * The static entry takes the caller's sid and callback directly, while the instance login
         * below fixes the sid to "solar.api".
         */
        @JvmStatic
        fun login(activity: Activity, sid: String, callback: LoginCallback<LoginInfo>) {
            KuaiShouSSOManager(activity, sid, callback).loginWithKwai()
        }
    }

    override fun getName(): String = LoginConfig.KUAISHOU_NAME

    override fun getLabel(resources: Resources): String = LoginConfig.KUAISHOU_DISPLAY_NAME

    override fun getIconDrawable(): Drawable = ColorDrawable()

    override fun getAppKey(): String = LoginConfig.SOLAR_KUAISHOU_CHANNEL

    override fun isAvailable(): Boolean = AppInstallChecker.isKuaishouInstalled(mContext)

    override fun login(context: Context, listener: ActivityResultListener) {
        // A context that is not an Activity starts nothing, and the listener is never called.
        if (context is Activity) {
            KuaiShouSSOManager(context, "solar.api", object : LoginCallback<LoginInfo> {
                override fun onSuccess(info: LoginInfo?) {
                    // The listener gets request code 0 and an empty Intent, so it learns only
                    // success or cancel; the LoginInfo is not passed on.
                    listener.onActivityResult(0, Activity.RESULT_OK, Intent())
                }

                override fun onFailed(throwable: Throwable?) {
                    // Every failure, whatever the throwable, is reported as RESULT_CANCELED and
                    // the throwable is dropped.
                    listener.onActivityResult(0, Activity.RESULT_CANCELED, Intent())
                }
            }).loginWithKwai()
        }
    }

    override fun logout() {
        preferences.edit().remove(authorizationCodeKey).commit()
    }

    override fun isLogined(): Boolean = appId != null

    override fun getType(): Int = 8

    /** The authorization code the SSO app returned, or null. */
    override fun getAppId(): String? = preferences.getString(authorizationCodeKey, null)

    override fun getOpenId(): String? = null

    /**
     * The token is the same authorization code as getAppId, and getOpenId is always null.
     */
    override fun getToken(): String? = appId
}
