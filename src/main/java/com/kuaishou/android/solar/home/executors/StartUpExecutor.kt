/*
 * When the home activity is created, hands StartUpRunnable to Async.submit instead of running it
 * inline in onCreate.
 */
package com.kuaishou.android.solar.home.executors

import android.os.Bundle

import com.kuaishou.android.solar.HomeActivity
import com.kuaishou.android.solar.home.worker.SimpleHomeLifeCycleImp
import com.kwai.async.Async

class StartUpExecutor : SimpleHomeLifeCycleImp() {
    override fun onCreate(activity: HomeActivity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        Async.submit(StartUpRunnable)
    }
}
