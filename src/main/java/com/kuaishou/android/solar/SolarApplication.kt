package com.kuaishou.android.solar

import com.kuaishou.solar.account.VisitorManager
import com.kuaishou.android.solar.init.module.ARouterInitModule
import com.kuaishou.android.solar.init.module.AppDirInitModule
import com.kuaishou.android.solar.init.module.AuthInitModule
import com.kuaishou.android.solar.init.module.BizlogInitModule
import com.kuaishou.android.solar.init.module.CacheCleanInitModule
import com.kuaishou.android.solar.init.module.DeviceInfoInitModule
import com.kuaishou.android.solar.init.module.EmojiInitModule
import com.kuaishou.android.solar.init.module.ImageInitModule
import com.kuaishou.android.solar.init.module.MultiDexInitModule
import com.kuaishou.android.solar.init.module.PreferenceInitModule
import com.kuaishou.android.solar.init.module.PushInitModule
import com.kuaishou.android.solar.init.module.RingtoneInitModule
import com.kuaishou.android.solar.init.module.ServiceRegisterInitModule
import com.kuaishou.android.solar.init.module.VersionInitModule
import com.kuaishou.android.solar.init.module.WebViewInitModule
import com.kwai.app.lifecycle.ObservableApplication

/**
 * The app's Application: it adds the init modules in the order that they need, and
 * ObservableApplication runs them in attachBaseContext and onCreate.
 */
class SolarApplication : ObservableApplication() {

    init {
        instance = this
        addModule(MultiDexInitModule())
        addModule(PreferenceInitModule())
        addModule(VersionInitModule())
        addModule(DeviceInfoInitModule())
        // Reads the device id at once: after DeviceInfoInitModule, before the modules that call
        // the gateway (emoji, web view).
        addModule(BizlogInitModule())
        addModule(AppDirInitModule())
        addModule(ImageInitModule())
        addModule(ARouterInitModule())
        addModule(ServiceRegisterInitModule())
        addModule(RingtoneInitModule())
        addModule(CacheCleanInitModule())
        addModule(EmojiInitModule())
        addModule(AuthInitModule())
        addModule(PushInitModule())
        addModule(WebViewInitModule())
    }

    override fun onCreate() {
        // VisitorManager builds its LiveData on the thread that first reads it: the main one here,
        // before the API and gateway threads read the account.
        VisitorManager.userId
        super.onCreate()
    }

    companion object {
        private lateinit var instance: SolarApplication

        @JvmStatic
        fun getInstance(): SolarApplication = instance
    }
}
