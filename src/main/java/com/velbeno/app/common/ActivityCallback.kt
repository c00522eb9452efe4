package com.velbeno.app.common

import android.content.Intent
import com.velbeno.app.activity.ActivityResultListener
import com.velbeno.app.activity.BaseActivity
import com.velbeno.app.activity.startActivityForCallback

/**
 * Receives the result of an activity started with [startActivityForCallback].
 */
interface ActivityCallback {
    fun onActivityCallback(requestCode: Int, resultCode: Int, data: Intent?)
}

/**
 * Starts the activity for a result and hands that result to callBack once.
 */
fun startActivityForCallback(activity: BaseActivity, intent: Intent, requestCode: Int, callBack: ActivityCallback?) {
    activity.startActivityForCallback(intent, requestCode, object : ActivityResultListener {
        override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
            callBack?.onActivityCallback(requestCode, resultCode, resultIntent)
        }
    })
}
