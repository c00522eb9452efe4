/*
 * Runs app upgrades through one shared UpgradeController2. init points the download manager at the
 * public Downloads folder and gives it a notification icon. Each check method builds settings from
 * UpgradeConfigHelper, turns the loading dialog off and sets a prompt interval of 100. It then
 * starts the flow with a new progress listener. The controller is created on first use and kept in
 * the object. The application and activity tracker are registered only when no provider is set
 * yet. checkoutUpgradeInfo hands the caller's callback to UpgradeChecker.check and never calls
 * start.
 */
package com.kuaishou.solar.upgrade

import android.app.Activity
import android.content.Context
import android.os.Environment
import com.velbeno.download.DownloadManager
import com.velbeno.download.DownloadNotificationListener
import com.velbeno.upgrade.UpgradeCallback
import com.velbeno.upgrade.UpgradeSettings
import com.velbeno.upgrade.UpgradeUi
import com.velbeno.upgrade.flow.ActivityTracker
import com.velbeno.upgrade.flow.UpgradeChecker
import com.velbeno.upgrade.flow.UpgradeController2
import com.velbeno.upgrade.flow.UpgradeManager

object HuiDuManager {
    /**
     * Null until the first getUpgradeModule call, then reused by every check.
     */
    private var mUpgradeModule: UpgradeController2? = null

    // Lazily creates the upgrade flow of the upgrade library
    fun getUpgradeModule():UpgradeController2?{
        if(mUpgradeModule==null) {
            mUpgradeModule= UpgradeController2()
        }
        return mUpgradeModule
    }

    /**
     * The upgrade flow finds the shown activity through its UpgradeManager: the first start
     * registers the app and a tracker that begins at the given activity.
     */
    private fun UpgradeController2.startUpgrade(settings: UpgradeSettings, listener: UpgradeProcessListenerImpl,
                                                ui: UpgradeUi?, activity: Activity) {
        if (UpgradeManager.getProvider() == null) {
            UpgradeManager.setApplication(activity.application)
            UpgradeManager.setProvider(ActivityTracker(activity))
        }
        start(settings, listener, ui, null)
    }
    fun init(context: Context){
        DownloadManager.init(context,Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DownloadNotificationListener(R.drawable.notification_icon_large))
    }
    @JvmStatic
    private fun checkUpgrade(activity: Activity){
        // Starts from the weekly-throttled settings, then sets prompt interval 100 on top of them.
        getUpgradeModule()?.let { module->
            val upgradeSettings = UpgradeConfigHelper.newConfigBuilderWithTemp().apply {
                showProgress = false
                minShowInterval = 100
            }
            // A new listener per call, so runs share only the log tag and no listener state.
            module.startUpgrade(upgradeSettings, UpgradeProcessListenerImpl(),null,activity)
        }
    }
    private fun checkUpgradeRightNow(activity: Activity,upgradeViewProvider: UpgradeUi?){
        getUpgradeModule()?.let { module->
            val upgradeSettings = UpgradeConfigHelper.newConfigBuilder().apply {
                // These assignments come after newConfigBuilder's own, so they replace its values:
                // showProgress stays false and minShowInterval goes from 0 to 100.
                showProgress = false
                minShowInterval = 100
            }

            // upgradeViewProvider may be null and is passed to start as it is.
            module.startUpgrade(upgradeSettings, UpgradeProcessListenerImpl(),upgradeViewProvider,activity)
        }
    }
    private fun checkoutUpgradeInfo(checkUpgradeResultListener:UpgradeCallback){
        // The check runs only when getUpgradeModule returns a controller, and its result goes
        // straight to the caller's callback.
        getUpgradeModule()?.let { module->
            UpgradeChecker.check(checkUpgradeResultListener)
        }
    }
}
