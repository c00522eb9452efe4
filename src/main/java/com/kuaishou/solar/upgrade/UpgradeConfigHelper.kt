package com.kuaishou.solar.upgrade

import com.velbeno.upgrade.UpgradeConfig

object UpgradeConfigHelper {
    /**
     * A foreground check that shows the loading dialog, with no check-interval settings.
     */
    private fun showLoadingDialog(): UpgradeConfig {

        return UpgradeConfig.newBuilder().apply {
            setShowLoadingDialog(true)
            setBackgroundCheck(false)
            setIncludeList(ArrayList())
            setPromptInterval(100)
            setStartDelay(-1)
        }.build()
    }

    private fun noShowLoadingDialog(): UpgradeConfig {
        return UpgradeConfig.Builder().apply {
            // 3600 * 24 * 7 * 1000 = 604,800,000 ms, one week. This fits in Int, which tops out at
            // 2,147,483,647.
            setCheckInterval(3600 * 24 * 7*1000)
            setPromptInterval(3600 * 24 * 7*1000)
            setStartDelay(0)
            setIncludeList(ArrayList())
            setExcludeList(ArrayList())
            setBackgroundCheck(true)
            setShowLoadingDialog(false)
            setCheckIntervalEnabled(true)
            setShowLoadingDialog(false)
            setBackgroundCheck(true)
            setIncludeList(ArrayList())
            setPromptInterval(100)
            setStartDelay(-1)
        }.build()
    }

    private fun noShowLoadingDialogRightNow(): UpgradeConfig {
        return UpgradeConfig.Builder().apply {
            setCheckInterval(0)
            setPromptInterval(0)
            setStartDelay(0)
            setIncludeList(ArrayList())
            setExcludeList(ArrayList())
            setBackgroundCheck(true)
            setShowLoadingDialog(false)
            setCheckIntervalEnabled(false)
            setShowLoadingDialog(false)
            setBackgroundCheck(true)
            setIncludeList(ArrayList())
            setPromptInterval(100)
            setStartDelay(-1)
        }.build()
    }

    /**
     * Returns the unbuilt Builder so callers can override fields before build().
     */
    fun newConfigBuilder() = UpgradeConfig.Builder().apply {
        // Zero intervals with interval checking disabled mean that every call checks.
        setCheckInterval(0)
        setPromptInterval(0)
        setStartDelay(0)
        setIncludeList(ArrayList())
        setExcludeList(ArrayList())
        setBackgroundCheck(true)
        setShowLoadingDialog(false)
        setCheckIntervalEnabled(false)
    }

    fun newConfigBuilderWithTemp() = UpgradeConfig.Builder().apply {
        // One week in ms: 7 * 24 * 3600 * 1000 = 604,800,000. Interval checking is enabled below.
        setCheckInterval(7*24*3600 * 1000)
        setPromptInterval(7*24*3600 * 1000)
        setStartDelay(0)
        setIncludeList(ArrayList())
        setExcludeList(ArrayList())
        setBackgroundCheck(true)
        setShowLoadingDialog(false)
        setCheckIntervalEnabled(true)
    }
}
