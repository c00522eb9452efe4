/*
 * Holds profile-header state: its parent ProfileInfoVM, an optional user id, and a LiveData that
 * carries the loaded UserProfile.
 */
package com.dalraria.android.profile.header

import android.arch.lifecycle.MutableLiveData
import com.dalraria.android.profile.ProfileInfoVM
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.solar.entity.UserProfile

/**
 * 个人资料顶部
 */
class ProfileHeaderVM(val parent: ProfileInfoVM, val userId: String?) : BaseViewModel() {

    val response = MutableLiveData<UserProfile>()
}
