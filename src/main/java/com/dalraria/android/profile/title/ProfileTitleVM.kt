package com.dalraria.android.profile.title

import android.arch.lifecycle.MutableLiveData
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.solar.entity.UserProfile

/** The profile's title bar: the shown user, and whether it is the own profile in its own style. */
class ProfileTitleVM(val userId: String?) : BaseViewModel() {
    val response = MutableLiveData<UserProfile>()

    /** The own profile opened in its own style: the bar offers the settings. */
    var showDeactivateOption = false

    var selfStyle = false
}
