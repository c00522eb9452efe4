/*
 * Adapts WeChat login to LoginPlatform with one authorization code in preferences as its whole
 * state: login opens WeChatSSOActivity, saveAuthCode writes the code, and isLogined, getAppId and
 * getToken all read that same value. logout removes it, so isLogined turns false.
 */
package com.kuaishou.solar.login.tecent

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.kuaishou.solar.login.LoginConfig
import com.kuaishou.solar.login.LoginPlatform
import com.kuaishou.solar.login.activity.WeChatSSOActivity
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.velbeno.app.activity.ActivityResultListener
import com.velbeno.app.activity.BaseActivity
import com.velbeno.app.activity.startActivityForCallback

/**
 * WeChat login: WeChatSSOActivity asks the WeChat app for an authorization code and saves it here;
 * getAppId hands that code to the server login.
 */
class WeChatLoginSession(context: Context) : LoginPlatform(context) {

    companion object {
        private const val authCodeKey = "wechat_auth_code"
        /**
         * Request code under which startActivityForCallback routes the result to the listener.
         */
        private const val REQUEST_CODE = 0x206
    }

    override fun getName(): String = LoginConfig.WECHAT_NAME

    override fun getLabel(resources: Resources): String = LoginConfig.WEIXIN_DISPLAY_NAME

    override fun getIconDrawable(): Drawable = ColorDrawable()

    override fun getAppKey(): String = LoginConfig.SOLAR_WECHAT_CHANNEL

    /**
     * A WXAPI is created on each call only to ask whether WeChat is installed; the true argument
     * is the SDK's signature check flag.
     */
    override fun isAvailable(): Boolean =
            WXAPIFactory.createWXAPI(mContext, LoginConfig.WECHAT_APP_ID, true).isWXAppInstalled

    override fun login(context: Context, listener: ActivityResultListener) {
        val intent = Intent(context, WeChatSSOActivity::class.java)
        // Only a BaseActivity can route the result to listener; any other context starts the
        // activity in a new task and listener is not called here.
        if (context is BaseActivity) {
            context.startActivityForCallback(intent, REQUEST_CODE, listener)
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun logout() {
        preferences.edit().remove(authCodeKey).commit()
    }

    fun saveAuthCode(code: String?) {
        // Saving a null code acts like logout, since putString with null removes the key.
        preferences.edit().putString(authCodeKey, code).commit()
    }

    override fun isLogined(): Boolean = appId != null

    override fun getType(): Int = 7

    /** The authorization code WeChat returned, or null. */
    override fun getAppId(): String? = preferences.getString(authCodeKey, null)

    override fun getOpenId(): String? = null

    /**
     * The token is the same stored code as getAppId, and getOpenId is always null.
     */
    override fun getToken(): String? = appId
}
