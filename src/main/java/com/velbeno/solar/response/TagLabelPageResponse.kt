/*
 * Serves one page of a tag's videos to a cursor pager: the feeds list is the page's items, and the
 * cursor decides whether another page follows.
 */
package com.velbeno.solar.response

import com.kwai.retrofit.response.CursorResponse
import com.velbeno.solar.entity.SolarTag
import com.velbeno.solar.entity.VideoInfo
import java.io.Serializable

/** A page of a tag's videos, with the tag itself. */
class TagLabelPageResponse : CursorResponse<VideoInfo>, Serializable {
    var solarTag: SolarTag? = null
    var feeds: List<VideoInfo> = ArrayList()
    private var cursor: String? = null
    var llsid: String? = null

    override fun getItems(): List<VideoInfo> = feeds

    override fun getCursor(): String? = cursor

    /**
     * A null, empty or "no_more" cursor ends paging; any other cursor, such as "20", asks for
     * more.
     */
    override fun hasMore(): Boolean = !cursor.isNullOrEmpty() && cursor != "no_more"
}
