/*
 * Supplies pages of VideoInfo from the user's liked photos. Each page calls getLikedPhotos with
 * the resolved target id and the base class's cursor, then maps the response through
 * ResponseFunction.
 */
package com.dalraria.android.profile.tag

import com.kuaishou.solar.api.ApiManager
import com.kwai.app.controlviews.base.SimplePageListControlViewModel
import com.kwai.retrofit.response.CursorResponse
import com.kwai.retrofit.response.ResponseFunction
import com.dalraria.android.profile.utils.getProfileTargetId
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class ProfileTagViewModel(val userId: String?) : SimplePageListControlViewModel<VideoInfo>() {

    override fun request(): Observable<out CursorResponse<VideoInfo>> {
        // A null cursor is sent as an empty string. subscribeOn moves the request onto the IO
        // scheduler whichever thread subscribes.
        return ApiManager.apiService.getLikedPhotos(getProfileTargetId(userId), getCursor() ?: "")
                .map(ResponseFunction())
                .subscribeOn(Schedulers.io())
    }
}
