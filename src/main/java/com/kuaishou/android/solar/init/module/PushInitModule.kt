package com.kuaishou.android.solar.init.module

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.kuaishou.android.solar.HomeActivity
import com.kuaishou.android.solar.SolarApplication
import com.kuaishou.android.solar.push.PushApiServiceImpl
import com.kwai.app.lifecycle.ApplicationInitModule
import com.velbeno.gifshow.push.PushManager
import com.velbeno.gifshow.push.api.PushApiService
import com.velbeno.gifshow.push.api.PushInitConfig
import com.velbeno.gifshow.push.api.PushProcessListener
import com.velbeno.gifshow.push.model.PushMessageData

class PushInitModule : ApplicationInitModule() {
    override fun onApplicationCreate(application: Application?) {
        super.onApplicationCreate(application)

        PushManager.getInstance().init(object : PushInitConfig {
            override fun getContext(): Context {
                // Throws if the module was created with a null application.
                return application!!
            }

            override fun getPushApiService(): PushApiService? = PushApiServiceImpl

            override fun getPushProcessListener(): PushProcessListener<*> = RTPushProcessListener

            override fun isAppTargetApiOver26(): Boolean = true

            override fun isDebug(): Boolean = false

            // Only HomeActivity counts as the home screen.
            override fun isHomeActivity(activity: Activity?): Boolean = activity is HomeActivity
        })
        // The service is started only after the config above is in place.
        PushManager.getInstance().startPushService(application)
    }

    object RTPushProcessListener : PushProcessListener<PushMessageData> {

        override fun createIntentByPushMessage(data: PushMessageData?): Intent {
            // A null message or null mUri also falls back, since Uri.parse throws on null.
            val intent = try {
                Intent(Intent.ACTION_VIEW, Uri.parse(data?.mUri))
            } catch (e: Throwable) {
                // Fall back to the home screen when the push URI cannot be parsed
                e.printStackTrace()
                Intent(SolarApplication.getInstance(), HomeActivity::class.java)
            }
            // NEW_TASK is required because the intent may be started from a non-Activity context
            // such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }
}
