package com.kuaishou.android.solar.init.module

import android.app.Application
import android.content.Context
import com.kuaishou.android.solar.api.ChannelReader
import com.kuaishou.android.solar.api.DeviceIds
import com.kwai.app.lifecycle.ApplicationInitModule
import com.kwai.log.biz.BizlogInitializer
import com.velbeno.gifshow.push.util.ProcessUtils

class BizlogInitModule : ApplicationInitModule() {

    override fun onApplicationCreate(application: Application) {
        // Only the main process sets up the log SDKs; other processes of the app skip all three.
        if (ProcessUtils.isInMainProcess(application)) {
            val channel = ChannelReader.readChannel(application)
            BizlogInitializer.initTCAgent(application, channel)
            BizlogInitializer.initBugly(application)
            BizlogInitializer.initKanasLog(application, DeviceIds.deviceId)
        }
    }

    override fun onApplicationAttachBaseContext(base: Context) {
        super.onApplicationAttachBaseContext(base)
        // Beta is set up in attachBaseContext, earlier than the other SDKs, and likewise only in
        // the main process.
        if (ProcessUtils.isInMainProcess(base)) {
            BizlogInitializer.initBeta(base)
        }
    }
}
