/*
 * Starts logging, crash and analytics SDKs and configures the comment API, only in the app's main
 * process. Beta setup runs earlier, in attachBaseContext. The rest runs in onCreate, where the
 * channel read from the package and the device id are passed to the SDKs, and the comment SDK is
 * given callbacks that read the account manager live.
 */
package com.kuaishou.android.solar.init.module

import android.app.Application
import android.content.Context
import com.kuaishou.android.solar.api.ChannelReader
import com.kuaishou.android.solar.api.DeviceIds
import com.kwai.app.lifecycle.ApplicationInitModule
import com.kuaishou.android.solar.api.AppConsts
import com.kuaishou.solar.account.AccountManager
import com.kwai.log.biz.BizlogInitializer
import com.kwai.middleware.azeroth.network.ApiHostManager
import com.kwai.middleware.impretrofit.ApiConfig
import com.kwai.middleware.impretrofit.CommentApiManager
import com.velbeno.retrofit.AppRuntime
import okhttp3.HttpUrl
import com.velbeno.gifshow.push.util.ProcessUtils

class BizlogInitModule : ApplicationInitModule() {

    override fun onApplicationCreate(application: Application) {
        if (ProcessUtils.isInMainProcess(application)) {
            val channel = ChannelReader.readChannel(application)
            BizlogInitializer.initTCAgent(application, channel)
            BizlogInitializer.initBugly(application)
            BizlogInitializer.initKanasLog(application, DeviceIds.deviceId)
            initComments()
        }
    }

    /** The comment SDK goes to the gateway host of the Azeroth SDKs, as the signed-in account. */
    private fun initComments() {
        // Each getter calls AccountManager on every request instead of caching a value, so a later
        // sign-in or sign-out shows up without setting this again.
        AppRuntime.getInstance().setAccountInfo(object : AppRuntime.AccountInfo {
            override fun isLogined() = AccountManager.getInstance().hasLogin()
            override fun getServiceToken() = AccountManager.getInstance().sidSt
            override fun getUserID() = AccountManager.getInstance().userId
            override fun getAppVersion() = AppConsts.appVersionName
            override fun getDeviceID() = DeviceIds.deviceId
        })
        CommentApiManager.setConfig(object : ApiConfig {
            override fun getSid() = "solar.api"
            override fun getProductName() = "solar.api"
            override fun getSecurity() = AccountManager.getInstance().ssecurity
            override fun buildBaseUrl() = ApiHostManager.SingletonHolder.get().host
            override fun getInterceptor(): HttpUrl? = null
        })
    }

    override fun onApplicationAttachBaseContext(base: Context) {
        super.onApplicationAttachBaseContext(base)
        // This is the same main-process check as in onApplicationCreate, so other processes skip
        // beta setup too.
        if (ProcessUtils.isInMainProcess(base)) {
            BizlogInitializer.initBeta(base)
        }
    }
}
