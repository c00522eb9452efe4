/*
 * Sets the ConfigStore flag solarTagSquareColdStart to true each time the home screen's onCreate
 * runs, so every fresh creation of that screen sets it again.
 */
package com.kuaishou.android.solar.home.executors

import android.os.Bundle
import com.kuaishou.android.solar.HomeActivity
import com.kuaishou.android.solar.home.worker.HomeLifeCycle
import com.velbeno.ringtone.ConfigStore

class ColdStartExecutor : HomeLifeCycle() {

    override fun onCreate(activity: HomeActivity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        ConfigStore.setValue("solarTagSquareColdStart", true)
    }
}
