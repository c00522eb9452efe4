/*
 * Keeps QQ login state for the app. The companion holds the QQ package name, preference keys and
 * scope, builds an intent for QQ's agent activity and checks whether the installed QQ is new
 * enough. The platform instance starts QQSSOActivity to log in. saveToken, getToken, getOpenId,
 * isLogined and logout share three preference entries, and saveToken turns a lifetime in seconds
 * into an absolute expiry time in milliseconds.
 */
package com.kuaishou.solar.login.tecent

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.kuaishou.solar.login.LoginPlatform
import com.kuaishou.solar.login.activity.QQSSOActivity
import com.velbeno.app.activity.ActivityResultListener
import com.velbeno.app.activity.BaseActivity
import com.velbeno.app.activity.startActivityForCallback

class TencentPlatform(context: Context) : LoginPlatform(context) {
    companion object {
        @JvmField
        var qqPackageName = "com.tencent.mobileqq"
        /**
         * These three keys name the entries in the inherited preferences that saveToken writes,
         * logout removes and the getters read.
         */
        private var tokenKey = "tencent_token"
        private var openIdKey = "tencent_openid"
        private var expiresKey = "tencent_expires"
        private var scope = "get_simple_userinfo,get_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album,add_t,add_pic_t,get_idollist"
        private val callbackUrl = "auth://tauth.qq.com/"

        @JvmStatic
        fun getScope(): String {
            return scope
        }

        /**
         * The scope goes both on the intent and inside the key_params bundle, and the intent is
         * aimed at a fixed activity class inside qqPackageName.
         */
        private fun buildSsoIntent(): Intent {
            val intent = Intent()
            intent.putExtra("scope", getScope())
            intent.setClassName(qqPackageName, "com.tencent.open.agent.AgentActivity")
            val params = Bundle()
            params.putString("scope", getScope())
            params.putString("client_id", "YOUR_QQ_APP_ID")
            params.putString("pf", "openmobile_android")
            params.putString("need_pay", "1")
            intent.putExtra("key_request_code", 5657)
            intent.putExtra("key_action", "action_login")
            intent.putExtra("key_params", params)
            return intent
        }

        /**
         * QQ版本验证
         *
         * @return true支持    false不支持
         */
        fun checkQQVersion(context: Context): Boolean {
            var valid = false
            try {
                val packageManager = context.packageManager
                var packageInfo: PackageInfo? = null
                try {
                    packageInfo = packageManager.getPackageInfo(TencentPlatform.qqPackageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                if (packageInfo != null) {
                    val versionName = packageInfo.versionName!!
                    try {
                        val split = versionName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // Worked cases: 4.1.0 passes and 4.0.9 fails; 5 alone passes on the major
                        // number, while 4 alone throws an index error that the catch turns into
                        // false.
                        if (split[0].toInt() > 4 || split[0].toInt() == 4 && split[1].toInt() > 0) {
                            valid = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }

            return valid
        }
    }

    override fun getType(): Int = 6

    /**
     * Only a BaseActivity context gets the result routed to cb under the request code; any other
     * context just starts QQSSOActivity and cb is not registered here.
     */
    override fun login(context: Context, cb: ActivityResultListener) {
        val intent = Intent(context, QQSSOActivity::class.java)
        if (context is BaseActivity) {
            context.startActivityForCallback(intent, 0x205, cb)
        } else {
            context.startActivity(intent)
        }
    }

    override fun logout() {
        val p = preferences
        val edit = p.edit()
        edit.remove(tokenKey)
        edit.remove(openIdKey)
        edit.remove(expiresKey)
        // commit writes synchronously, so the entries are gone when logout returns.
        edit.commit()
    }

    override fun getToken(): String? {
        return preferences.getString(tokenKey, null)
    }

    override fun getAppId(): String? {
        return null
    }

    override fun getOpenId(): String? {
        return preferences.getString(openIdKey, null)
    }

    private val hasToken: Boolean
        get() = getToken() != null

    override fun isLogined(): Boolean {
        // A token alone is not enough: with no stored expiry the default 0 is always in the past,
        // so the result is false.
        return preferences.getString(tokenKey, null) != null && preferences.getLong(expiresKey, 0) > System.currentTimeMillis()
    }

    override fun isAvailable(): Boolean {
        return checkQQVersion(mContext)
    }

    override fun getName(): String {
        return "qq2.0"
    }

    override fun getAppKey(): String {
        return "solar_qq"
    }

    override fun getLabel(res: Resources): String {
        return "QQ"
    }

    override fun getIconDrawable(): Drawable {
        return ColorDrawable()
    }

    fun saveToken(token: String, openid: String?, expires: String) {
        var expire = 0L
        try {
            expire = java.lang.Long.parseLong(expires)
        } catch (ignored: NumberFormatException) {
            // An unparsable lifetime falls back to 2592000 seconds.
            expire = 2592000
        }

        // Example: expires "7200" gives 7200 * 1000 - 1800000 = 5400000 ms, so the stored expiry
        // lies 90 minutes ahead; a lifetime under 1800 seconds yields an expiry already past, so
        // isLogined returns false.
        expire = expire * 1000 - 30 * 60 * 1000//true expire alway less than service by 30min
        val time = System.currentTimeMillis() + expire
        val p = preferences
        val edit = p.edit()
        edit.putString(tokenKey, token)
        edit.putString(openIdKey, openid)
        edit.putLong(expiresKey, time)
        edit.commit()
    }
}
