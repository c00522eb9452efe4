package com.kuaishou.solar.upgrade

import android.app.Activity
import android.content.Context
import android.os.Environment
import com.velbeno.download.DownloadManager
import com.velbeno.download.DownloadNotificationListener
import com.velbeno.upgrade.CheckUpgradeResultListener
import com.kuaishou.solar.upgrade.UpgradeManager
import com.velbeno.upgrade.UpgradeModule
import com.velbeno.upgrade.UpgradeViewProvider

object HuiDuManager {
    private var mUpgradeModule: UpgradeModule? = null

    // Lazily fetches the upgrade module from the upgrade library
    fun getUpgradeModule():UpgradeModule?{
        if(mUpgradeModule==null) {
            // Called only for its effect before the module is read; the returned instance is
            // unused.
            UpgradeManager.getInstance()
            mUpgradeModule= UpgradeManager.getUpgradeModule()
        }
        return mUpgradeModule
    }
    fun init(context: Context){
        // Downloads go to the public Downloads directory and use the large notification icon.
        DownloadManager.init(context,Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DownloadNotificationListener(R.drawable.notification_icon_large))
    }
    @JvmStatic
    private fun checkUpgrade(activity: Activity){
        // Starts from the weekly-throttled builder, then sets prompt interval 100 and start delay
        // -1 on top of it.
        getUpgradeModule()?.let { module->
            val upgradeSettings = UpgradeConfigHelper.newConfigBuilderWithTemp().apply {
                setShowLoadingDialog(false)
                setBackgroundCheck(true)
                setIncludeList(ArrayList())
                setPromptInterval((100))
                setStartDelay(-1)
            }.build()
            module.startUpgrade(upgradeSettings, UpgradeProcessListenerImpl(),null,activity)
        }
    }
    /**
     * Starts from the unthrottled builder, and passes the view provider so the caller can supply
     * the upgrade UI.
     */
    private fun checkUpgradeRightNow(activity: Activity,upgradeViewProvider: UpgradeViewProvider?){
        getUpgradeModule()?.let { module->
            val upgradeSettings = UpgradeConfigHelper.newConfigBuilder().apply {
                setShowLoadingDialog(false)
                setBackgroundCheck(true)
                setIncludeList(ArrayList())
                setPromptInterval((100))
                setStartDelay(-1)
            }.build()

            module.startUpgrade(upgradeSettings, UpgradeProcessListenerImpl(),upgradeViewProvider,activity)
        }
    }
    private fun checkoutUpgradeInfo(checkUpgradeResultListener:CheckUpgradeResultListener){
        getUpgradeModule()?.let { module->
            module.checkUpgradeInfo(checkUpgradeResultListener)
        }
    }
}
