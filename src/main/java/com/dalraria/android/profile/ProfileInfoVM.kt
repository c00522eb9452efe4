/*
 * Holds a profile screen's state for one user id: a header child model, a title model, and
 * LiveData that carries the profile request. load only builds the request stream and posts it
 * without subscribing, so whatever observes loadingObservable must subscribe to start the request.
 */
package com.dalraria.android.profile

import android.arch.lifecycle.MutableLiveData
import com.kuaishou.solar.api.ApiManager
import com.kwai.retrofit.response.ResponseFunction
import com.dalraria.android.profile.header.ProfileHeaderVM
import com.dalraria.android.profile.title.ProfileTitleVM
import com.dalraria.android.profile.utils.getProfileTargetId
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.solar.entity.ProfileApiResponse
import com.velbeno.solar.entity.UserProfile
import io.reactivex.Observable
import io.reactivex.functions.Function

class ProfileInfoVM(val userId: String?) : BaseViewModel() {
    val headerViewModel = ProfileHeaderVM(this, userId)
    val titleVM: ProfileTitleVM = ProfileTitleVM(userId)
    val loadingObservable = MutableLiveData<Observable<UserProfile>>()

    init {
        // Registers the header as a child under the profile_header id, converted to Long.
        addChild(R.id.profile_header.toLong(), headerViewModel)
    }

    private object UserProfileMapper : Function<ProfileApiResponse, UserProfile> {
        override fun apply(response: ProfileApiResponse): UserProfile {
            return extractUser(response)
        }

        private fun extractUser(response: ProfileApiResponse): UserProfile {
            // A response without a user throws here, which reaches subscribers as an error in the
            // stream.
            return response.user!!
        }
    }

    fun load() {
        val apiService = ApiManager.apiService

        val userProfileObservable = apiService.getUserProfile(getProfileTargetId(userId))
                .map(ResponseFunction())
                .map(UserProfileMapper)

        // postValue may be called from any thread, and the value is delivered on the main thread.
        // If it is called again before delivery, only the latest stream is kept.
        loadingObservable.postValue(userProfileObservable)
    }

    /**
     * Adds nothing beyond the base cleanup.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
