package com.kuaishou.android.solar.home.worker

import android.content.Intent
import android.os.Bundle
import com.kuaishou.android.solar.HomeActivity

/**
 * A step of the home screen: HomeActivity calls each one from its own onCreate, onNewIntent and
 * onDestroy. Every stage does nothing unless overridden.
 */
open class HomeLifeCycle {

    open fun onCreate(activity: HomeActivity, savedInstanceState: Bundle?) {
    }

    open fun onNewIntent(activity: HomeActivity, intent: Intent?) {
    }

    open fun onDestroy(activity: HomeActivity) {
    }
}
