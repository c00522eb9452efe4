/*
 * Registers an ISettingModule under an ARouter path so other modules can open the settings screen
 * with a slide-in animation without depending on this class.
 */
package com.kuaishou.solar.setting

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.kuaishou.solar.arouter.ISettingModule

@Route(path = "/system/setting/inject")
class SettingAppEntry : ISettingModule{
    override fun openSettingActivity(activity: FragmentActivity) {
        activity.startActivity(Intent(activity, SettingActivity::class.java))
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
    }
    /**
     * Needs no setup, so the context, which may be null, is ignored.
     */
    override fun init(context: Context?) {

    }
}
