/*
 * Supplies pages of UserProfile for the follow list. Each page calls getFollowList with the
 * resolved target id and the base class's current cursor, then maps the response through
 * ResponseFunction.
 */
package com.dalraria.android.profile.relation

import com.kuaishou.solar.api.ApiManager
import com.kwai.app.controlviews.base.SimplePageListControlViewModel
import com.kwai.retrofit.response.CursorResponse
import com.kwai.retrofit.response.ResponseFunction
import com.dalraria.android.profile.utils.getProfileTargetId
import com.velbeno.solar.entity.UserProfile
import io.reactivex.Observable

class FollowListViewModel(val userId: String?) : SimplePageListControlViewModel<UserProfile>() {

    override fun request(): Observable<out CursorResponse<UserProfile>> {
        // The cursor is passed as is, so it may be null here.
        return ApiManager.apiService.getFollowList(getProfileTargetId(userId), getCursor())
                .map(ResponseFunction())
    }
}
