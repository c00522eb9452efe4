/*
 * Sends ad activation reports for each platform in a fixed list when the home screen is created.
 * The first report is sent on each creation until its consumer sets a done flag. The day-two
 * report is sent only when today is the calendar day after the stored first-launch time. Both
 * requests carry MD5 hashes of the device id, IMEI and MAC address. Errors go to an empty
 * consumer, so a failed first report is simply tried again on a later onCreate.
 */
package com.kuaishou.android.solar.home.executors

import android.content.Context
import android.os.Bundle
import com.kuaishou.android.solar.HomeActivity
import com.kuaishou.android.solar.api.DeviceIds
import com.kuaishou.android.solar.home.worker.HomeLifeCycle
import com.kuaishou.android.solar.rx.MacAddressUtils
import com.kuaishou.solar.api.ApiManager
import com.kwai.net.retrofit.model.ActionResponse
import com.kwai.net.retrofit.model.Response
import com.kwai.rx.utils.disposable.keepDisposable
import com.velbeno.ringtone.ConfigStore
import com.velbeno.utility.Md5Utils
import io.reactivex.Observable
import io.reactivex.internal.functions.Functions
import java.util.Calendar

class AdTrackExecutor : HomeLifeCycle() {

    override fun onCreate(activity: HomeActivity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)

        val platformList = arrayOf("ks")

        platformList.indices.forEach {
            val platform = platformList[it]
            if (!ConfigStore.getBoolean(platform + "AdTrackDone")) {
                requestAdActive(activity, platform).subscribe(AdActiveConsumer(platform), Functions.emptyConsumer()).keepDisposable()
            }
        }

        // if the user first active in the day before, report active action to ks
        if (ConfigStore.getObject("AdTrackTime", Long::class.java, 0L) == 0L) {
            // This is written only when the stored value is 0, which is also the read default, so
            // it keeps the time of the first launch. The day-two check below compares against it.
            ConfigStore.setValue("AdTrackTime", System.currentTimeMillis())
        }


        platformList.indices.forEach {
            val platform = platformList[it]
            if (!ConfigStore.getBoolean(platform + "AdTrackDay2Done")) {
                val previousCalendar = Calendar.getInstance().apply {
                    timeInMillis = ConfigStore.getObject("AdTrackTime", Long::class.java, System.currentTimeMillis())
                }
                val calendar = Calendar.getInstance().apply {
                    timeInMillis = System.currentTimeMillis()
                }
                // Example: if the first launch was on 31 Dec, adding one day gives 1 Jan of the
                // next year. Comparing both YEAR and DAY_OF_YEAR matches a launch on that 1 Jan
                // only. On any other day nothing is sent, so if the app is not opened that day the
                // report is never sent.
                previousCalendar.add(Calendar.DAY_OF_YEAR, 1)
                if (calendar[Calendar.YEAR] == previousCalendar[Calendar.YEAR] && calendar[Calendar.DAY_OF_YEAR] == previousCalendar[Calendar.DAY_OF_YEAR]) {
                    requestAdActiveDay2(activity, platform).subscribe(AdActiveDay2Consumer(platform), Functions.emptyConsumer()).keepDisposable()
                }
            }

        }
    }

    private fun requestAdActive(context: Context, platform: String): Observable<Response<ActionResponse>> {
        return ApiManager.apiService.adActive("2", Md5Utils.md5Hex(DeviceIds.deviceId), Md5Utils.md5Hex(DeviceIds.imei), Md5Utils.md5Hex(MacAddressUtils.getMacAddress(context)), "", platform, "X", "X", "X")
    }

    private fun requestAdActiveDay2(context: Context, platform: String): Observable<Response<ActionResponse>> {
        return ApiManager.apiService.adActiveDay2("2", Md5Utils.md5Hex(DeviceIds.deviceId), Md5Utils.md5Hex(DeviceIds.imei), Md5Utils.md5Hex(MacAddressUtils.getMacAddress(context)), "", platform, "X", "X", "X")
    }

}
