/*
 * Connects the home screen to PushManager. On creation it calls registerAll and handles the
 * launching intent. Later intents delivered through onNewIntent are handled too, so push intents
 * are processed whether the activity is new or already running.
 */
package com.kuaishou.android.solar.home.executors

import android.content.Intent
import android.os.Bundle
import com.kuaishou.android.solar.HomeActivity
import com.kuaishou.android.solar.home.worker.HomeLifeCycle
import com.velbeno.gifshow.push.PushManager

class KwaiPushManagerExecutor : HomeLifeCycle() {

    override fun onCreate(activity: HomeActivity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        PushManager.getInstance().registerAll()
        PushManager.getInstance().handleIntent(activity.intent)
    }

    override fun onNewIntent(activity: HomeActivity, intent: Intent?) {
        super.onNewIntent(activity, intent)
        PushManager.getInstance().handleIntent(intent)
    }
}
