package com.kuaishou.solar.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import io.reactivex.internal.functions.Functions

/**
 * Registered by the home screen for CONNECTIVITY_ACTION: once the network is back, a visitor id
 * that could not be fetched earlier is fetched now.
 */
class NetBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != ConnectivityManager.CONNECTIVITY_ACTION) {
            return
        }
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val network = manager?.activeNetworkInfo
        if (network != null && network.isConnected && VisitorManager.vsidSt.isEmpty()) {
            VisitorManager.ensureVisitorId()
                    .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer())
                    .isDisposed
        }
    }
}
