/*
 * Initializes the Yoda web container when the application is created. The config passes a device
 * name, level 0, a plain OkHttp client for downloads, hybrid requests enabled and the web back
 * button, and everything goes into one init call.
 */
package com.kuaishou.android.solar.init.module

import android.app.Application
import com.kwai.app.lifecycle.ApplicationInitModule
import com.kwai.yoda.YodaInitConfig
import com.kwai.yoda.YodaManager
import com.velbeno.gifshow.push.util.ProcessUtils
import okhttp3.OkHttpClient

class WebViewInitModule : ApplicationInitModule() {
    override fun onApplicationCreate(application: Application?) {
        super.onApplicationCreate(application)

        // Only the main process gets set up, so Yoda is never initialized in other processes. A
        // null application also skips setup.
        if (ProcessUtils.isInMainProcess(application) && application != null) {
            val builder = YodaInitConfig.Builder(application)
                    .setDeviceName("solar")
                    .setLevel(0)
                    .setDownloadHttpClient(getOkHttpClient())
                    .setHybridRequestEnable(true)
                    .useWebBackButton()
            YodaManager.getInstance().init(application, builder.buildConfig())
        }
    }

    // Client with the platform's default certificate and hostname checks
    private fun getOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().build()
    }
}
