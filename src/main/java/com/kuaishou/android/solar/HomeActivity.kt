package com.kuaishou.android.solar

import android.content.Intent
import android.os.Bundle
import com.chenzhongapp.android.solar.R
import com.kuaishou.android.solar.home.HomeFragment
import com.kuaishou.android.solar.home.executors.AdTrackExecutor
import com.kuaishou.android.solar.home.executors.ColdStartExecutor
import com.kuaishou.android.solar.home.executors.KwaiPushManagerExecutor
import com.kuaishou.android.solar.home.executors.NetBroadcastExecutor
import com.kuaishou.android.solar.home.executors.StartUpExecutor
import com.kuaishou.android.solar.home.worker.HomeLifeCycle
import com.kuaishou.solar.account.AccountManager
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.subscribeSafely
import com.kwai.log.biz.activity.LoggerActivity
import com.velbeno.solar.event.ShowLoginFragmentEvent
import io.reactivex.functions.Consumer

/**
 * The home screen: the home tabs (HomeFragment) in its root. Its steps (the home executors) run from its onCreate, onNewIntent and
 * onDestroy; it is singleTask, so a later start arrives through onNewIntent.
 */
class HomeActivity : LoggerActivity() {

    private val lifeCycles: List<HomeLifeCycle> = listOf(
            StartUpExecutor(),
            AdTrackExecutor(),
            KwaiPushManagerExecutor(),
            NetBroadcastExecutor(),
            ColdStartExecutor())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // The home tabs; after a restore the fragment manager brings the fragment back itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.homeRoot, HomeFragment()).commitNow()
        }
        lifeCycles.forEach { it.onCreate(this, savedInstanceState) }
        // A request that finds the user signed out (UnauthorizedErrorHandler) asks for the login screen.
        subscribeSafely(RxBus.toObservable(ShowLoginFragmentEvent::class.java).compose(bindToLifecycle()), Consumer {
            AccountManager.getInstance().showLoginDialog(this)
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        lifeCycles.forEach { it.onNewIntent(this, intent) }
    }

    override fun onDestroy() {
        lifeCycles.forEach { it.onDestroy(this) }
        super.onDestroy()
    }
}
