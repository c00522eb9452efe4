/*
 * Configures and starts the push service when the application is created. A PushConfig built here
 * hands the push manager the application as context, the app's push callback, one shared message
 * handler and mostly fixed settings, and startPushService is called after init. The nested handler
 * turns each PushMessageData into ids and a launch intent that opens the message URI, or the home
 * activity if building that intent fails.
 */
package com.kuaishou.android.solar.init.module

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.kuaishou.android.solar.HomeActivity
import com.kuaishou.android.solar.SolarApplication
import com.kuaishou.android.solar.push.PushApiServiceImpl
import com.kwai.app.lifecycle.ApplicationInitModule
import com.google.gson.Gson
import com.velbeno.gifshow.push.PushChannel
import com.velbeno.gifshow.push.PushManager
import com.velbeno.gifshow.push.callback.PushCallback
import com.velbeno.gifshow.push.callback.PushComponent
import com.velbeno.gifshow.push.callback.PushConfig
import com.velbeno.gifshow.push.callback.PushErrorReporter
import com.velbeno.gifshow.push.callback.PushHelper
import com.velbeno.gifshow.push.callback.PushMessageHandler
import com.velbeno.gifshow.push.callback.PushNotificationManager
import com.velbeno.gifshow.push.callback.PushStateListener
import com.velbeno.gifshow.push.model.PushMessageData

class PushInitModule : ApplicationInitModule() {
    /**
     * Both context getters assert the application with !!, so a null application makes them throw
     * when called.
     */
    override fun onApplicationCreate(application: Application?) {
        super.onApplicationCreate(application)

        PushManager.getInstance().init(object : PushConfig {
            override fun getContext(): Context {
                return application!!
            }

            override fun getApplicationContext(): Context = application!!

            override fun getPushCallback(): PushCallback? = PushApiServiceImpl

            // One object handles every message, and it keeps no fields, so no state carries over
            // between messages.
            override fun getMessageAdapter(): PushMessageHandler<*> = RTPushProcessListener

            override fun getGson(): Gson = PushHelper.createGson(this)

            override fun getMessageDataClass(): Class<out PushMessageData> = PushMessageData::class.java

            override fun isChannelSupported(channel: PushChannel?): Boolean = true

            override fun isPushEnabled(): Boolean = true

            override fun isAllowSound(): Boolean = true

            override fun isBackgroundPush(): Boolean = false

            override fun getMaxUniqueIds(): Int = 0

            override fun getTimeoutMillis(): Long = 0L

            override fun getLogger(): PushErrorReporter? = null

            override fun getComponent(): PushComponent? = null

            override fun getLifecycleListener(): PushStateListener? = null

            override fun getNotificationListener(): PushNotificationManager? = null

            override fun getNotificationChannel(): NotificationChannel? = null

            override fun isDebug(): Boolean = false

            // Only HomeActivity instances count as the home screen.
            override fun isHomeActivity(activity: Activity?): Boolean = activity is HomeActivity
        })
        // Comes after init, which supplies the configuration above.
        PushManager.getInstance().startPushService(application)
    }

    object RTPushProcessListener : PushMessageHandler<PushMessageData> {

        /**
         * Messages with equal mId get the same notification id.
         */
        override fun getNotificationId(data: PushMessageData): Int = data.mId.hashCode()

        override fun getMessageId(data: PushMessageData): String? = data.mId

        override fun buildIntent(data: PushMessageData): Intent = createIntentByPushMessage(data)

        override fun isMessageEnabled(): Boolean = true

        override fun onMessageInit() {
        }

        /**
         * Any throwable while parsing the URI or building the view intent leads to the
         * HomeActivity intent instead.
         */
        fun createIntentByPushMessage(data: PushMessageData?): Intent {
            val intent = try {
                Intent(Intent.ACTION_VIEW, Uri.parse(data?.mUri))
            } catch (e: Throwable) {
                // Fall back to the home screen when the push URI cannot be parsed
                e.printStackTrace()
                Intent(SolarApplication.getInstance(), HomeActivity::class.java)
            }
            // NEW_TASK is set because the HomeActivity fallback is built on the application
            // context rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }
}
