/*
 * Loads pages of a user's videos for the profile works list. Each request sends the target id and
 * the current cursor, or an empty string when there is none. It unwraps the result with
 * ResponseFunction and wraps it in ItemResponse.
 */
package com.dalraria.android.profile.work

import com.kuaishou.solar.api.ApiManager
import com.kwai.app.controlviews.base.SimplePageListControlViewModel
import com.kwai.retrofit.response.CursorResponse
import com.kwai.retrofit.response.ResponseFunction
import com.dalraria.android.profile.utils.getProfileTargetId
import io.reactivex.Observable

class ProfileWorkViewModel(val userId: String?) : SimplePageListControlViewModel<Any>() {

    override fun request(): Observable<out CursorResponse<Any>> {
        return ApiManager.apiService.getUserVideos(getProfileTargetId(userId), getCursor() ?: "")
            .map(ResponseFunction())
            .map { ItemResponse(it) }

    }
}
