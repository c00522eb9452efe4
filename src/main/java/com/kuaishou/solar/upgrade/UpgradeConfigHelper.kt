package com.kuaishou.solar.upgrade

import com.velbeno.upgrade.UpgradeSettings

/**
 * The settings of the upgrade flow (UpgradeSettings): showProgress is the loading dialog,
 * minShowInterval the prompt interval, excludedActivities the exclude list. The flow has no check
 * interval, start delay, include list or background flag.
 */
object UpgradeConfigHelper {
    /**
     * A foreground check that shows the loading dialog.
     */
    private fun showLoadingDialog(): UpgradeSettings {

        return UpgradeSettings().apply {
            showProgress = true
            minShowInterval = 100
        }
    }

    private fun noShowLoadingDialog(): UpgradeSettings {
        return UpgradeSettings().apply {
            // 3600 * 24 * 7 * 1000 = 604,800,000 ms, one week.
            minShowInterval = 3600 * 24 * 7*1000L
            excludedActivities = ArrayList()
            showProgress = false
            minShowInterval = 100
        }
    }

    private fun noShowLoadingDialogRightNow(): UpgradeSettings {
        return UpgradeSettings().apply {
            minShowInterval = 0
            excludedActivities = ArrayList()
            showProgress = false
            minShowInterval = 100
        }
    }

    /**
     * Returns the settings so callers can override fields before starting.
     */
    fun newConfigBuilder() = UpgradeSettings().apply {
        // A zero prompt interval means that every check may prompt.
        minShowInterval = 0
        excludedActivities = ArrayList()
        showProgress = false
    }

    fun newConfigBuilderWithTemp() = UpgradeSettings().apply {
        // One week in ms: 7 * 24 * 3600 * 1000 = 604,800,000.
        minShowInterval = 7*24*3600 * 1000L
        excludedActivities = ArrayList()
        showProgress = false
    }
}
