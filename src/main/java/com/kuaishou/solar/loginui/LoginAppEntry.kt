/*
 * Implements the login module interface under a router path, turning each call into a launch of
 * LoginActivity. The bind-phone entry starts the activity directly with a boolean "openBindPhone"
 * extra set to true. Both login entries go through LoginActivity.openForResult, the plain one with
 * request code -1 and no callback. The companion builds an AuthManager setup from a config giving
 * the application context and a fixed service name.
 */
package com.kuaishou.solar.loginui

import android.app.Application
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.kuaishou.solar.arouter.ILoginModule
import com.kwai.middleware.authcore.AuthInitConfig
import com.kwai.middleware.authcore.AuthManager
import com.velbeno.app.common.ActivityCallback
import com.velbeno.app.activity.BaseActivity

@Route(path = "/user/login/inject")
class LoginAppEntry : ILoginModule {

    /**
     * Does nothing with the given context, so calling it has no effect.
     */
    override fun init(context: Context?) {
    }

    override fun openBindPhone(activity: BaseActivity) {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("openBindPhone",true)
        activity.startActivity(intent)
    }

    override fun openLoginActivity(activity: BaseActivity) {
        // Passes -1 as the request code and no callback, while the for-result variant forwards the
        // caller's own values.
        LoginActivity.openForResult(activity, -1, null)
    }

    override fun openLoginActivityForResult(
        activity: BaseActivity,
        requestCode: Int,
        callBack: ActivityCallback?
    ) {
        LoginActivity.openForResult(activity, requestCode, callBack)
    }


    companion object {
        /**
         * Hands AuthManager a config that wraps the given Application.
         */
        private fun initKwaiSSOManager(app: Application) {
            val authConfig = SsoAuthConfig(app)
            AuthManager.getInstance().initialize(authConfig)
        }

        class SsoAuthConfig(private val app: Application) : AuthInitConfig {
                override fun getApplicationContext(): Context {
                    // Returns the application-wide context rather than the Application passed in.
                    return app.applicationContext
                }

                override fun getServiceName(): String {
                    return "solar"
                }

        }
    }
}
