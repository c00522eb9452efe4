/*
 * Logs each stage of an upgrade run under one tag: start, server info received, download start and
 * end, and the finish reason as text. Methods without override do not implement the listener
 * interface. They are either empty or log only when called directly.
 */
package com.kuaishou.solar.upgrade

import android.support.annotation.UiThread
import com.velbeno.upgrade.UpgradeProgressListener
import com.velbeno.upgrade.model.UpgradeConfig
import com.velbeno.utility.Log

class UpgradeProcessListenerImpl : UpgradeProgressListener {
    companion object {
        /**
         * Tag shared by every log line in this listener.
         */
        private val TAG = "solar"
    }
    @UiThread
    fun onUpgradeStart() {
        Log.d(TAG, "升级过程开始\n")
    }

    @UiThread
    override fun onCheckResult(upgradeResultInfo: UpgradeConfig) {
        Log.d(TAG, "    已经从服务器拿到升级信息\n")
    }

    @UiThread
    override fun onResult(finishedReason: Int) {
        // Turns the numeric finish reason into readable text; a code without text (11, 13, 14)
        // is shown as its number.
        Log.d(TAG, "\n升级过程结束:"+when (finishedReason) {
            0 -> "正常结束"
            1 -> "网络不是Wifi"
            2 -> "从服务器获取信息失败"
            3 -> "不需要升级"
            4 -> "升级间隔太短"
            5 -> "用户忽略本次升级"
            6 -> "用户取消了下载"
            7 -> "升级包下载失败"
            8 -> "升级包下载暂停"
            9 -> "调用者取消了升级"
            10 -> "已经有一个升级实例在运行"
            12 -> "去市场安装"
            else -> finishedReason.toString()
        })
        // Blank lines separate one run's log output from the next.
        Log.d(TAG, "\n\n")
    }

    fun onApkWillInstall() {
    }

    @UiThread
    override fun onDownloadStart() {
        Log.d(TAG, "    开始下载升级包\n")
        Log.d(TAG, "        下载:")
    }

    @UiThread
    fun onApkDownloadProgress() {
    }

    @UiThread
    override fun onDownloadComplete() {
        Log.d(TAG, "\n    升级包下载完成\n")

    }

    @UiThread
    fun onDialogWillShow() {
    }
}
