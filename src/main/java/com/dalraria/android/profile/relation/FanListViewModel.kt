/*
 * Pages through the follower list of a user, or of the signed-in account when no id is given.
 */
package com.dalraria.android.profile.relation

import com.kwai.app.controlviews.base.SimplePageListControlViewModel
import com.kwai.retrofit.response.CursorResponse
import com.kwai.retrofit.response.ResponseFunction
import com.kuaishou.solar.api.ApiManager
import com.dalraria.android.profile.utils.getProfileTargetId
import com.velbeno.solar.entity.UserProfile
import io.reactivex.Observable

class FanListViewModel(val userId: String?) : SimplePageListControlViewModel<UserProfile>() {
    override fun request(): Observable<out CursorResponse<UserProfile>> {
        // Each request sends the current cursor, so repeated calls walk through the pages; the
        // reply passes through ResponseFunction before reaching the base class.
        return ApiManager.apiService.getFanList(getProfileTargetId(userId), this.getCursor()).map(ResponseFunction())
    }
}
