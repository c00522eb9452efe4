/*
 * Adapts a ProfileVideoListResponse to the paging CursorResponse contract. It flattens the
 * response into one mixed list, with the optional kuaishouInfo entry placed ahead of the videos.
 */
package com.dalraria.android.profile.work

import com.kwai.retrofit.response.CursorResponse
import com.velbeno.solar.entity.ProfileVideoListResponse

class ItemResponse(val data: ProfileVideoListResponse) : CursorResponse<Any> {
    override fun getItems(): MutableList<Any> {
        val items = mutableListOf<Any>()
        data.kuaishouInfo?.let {
            items.add(it)
        }
        items.addAll(data.items)
        return items
    }

    override fun hasMore(): Boolean {
        return data.hasMore()
    }

    override fun getCursor(): String {
        return data.cursor
    }

}
