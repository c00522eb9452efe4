/*
 * Ties a network connectivity listener to the home activity's lifetime: onCreate registers one
 * receiver for CONNECTIVITY_ACTION on the application context, and onDestroy unregisters that same
 * receiver.
 */
package com.kuaishou.android.solar.home.worker.executors

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import com.kuaishou.android.solar.HomeActivity
import com.kuaishou.android.solar.home.worker.SimpleHomeLifeCycleImp
import com.kuaishou.solar.account.NetBroadcastReceiver

/**
 * 负责处理客户端网络监听广播
 */
class NetBroadcastExecutor: SimpleHomeLifeCycleImp() {

    /**
     * One instance per executor, because unregisterReceiver must get the exact object that was
     * registered or it throws IllegalArgumentException.
     */
    val netBroadcastReceiver = NetBroadcastReceiver()
    override fun onCreate(activity: HomeActivity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        activity.applicationContext.registerReceiver(netBroadcastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDestroy(activity: HomeActivity) {
        super.onDestroy(activity)
        // Uses the same application context as the registration, so the two calls match.
        activity.applicationContext.unregisterReceiver(netBroadcastReceiver)
    }

}
