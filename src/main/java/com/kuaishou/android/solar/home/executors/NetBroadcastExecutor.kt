/*
 * Ties one NetBroadcastReceiver to the home activity's lifetime. onCreate registers it on the
 * application context for connectivity-change broadcasts, and onDestroy unregisters it, so
 * onDestroy must only follow a matching onCreate or unregisterReceiver throws.
 */
package com.kuaishou.android.solar.home.executors

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle

import com.kuaishou.android.solar.HomeActivity
import com.kuaishou.android.solar.home.worker.SimpleHomeLifeCycleImp
import com.kuaishou.solar.account.NetBroadcastReceiver

class NetBroadcastExecutor : SimpleHomeLifeCycleImp() {
    /**
     * The same instance must reach both registerReceiver and unregisterReceiver.
     */
    val netBroadcastReceiver = NetBroadcastReceiver()

    override fun onCreate(activity: HomeActivity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)

        activity.applicationContext.registerReceiver(netBroadcastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

    }

    override fun onDestroy(activity: HomeActivity) {
        super.onDestroy(activity)

        activity.applicationContext.unregisterReceiver(netBroadcastReceiver)
    }
}
