/*
 * Serves one page of tag-square feeds to a cursor pager, with the cursor deciding whether more
 * pages follow.
 */
package com.velbeno.solar.response

import com.kwai.retrofit.response.CursorResponse
import com.velbeno.solar.entity.SolarTagVideoFeed
import java.io.Serializable

/** A page of the tag square. */
class TagSquareListResponse : CursorResponse<SolarTagVideoFeed>, Serializable {
    var feeds: List<SolarTagVideoFeed> = ArrayList()
    private var cursor: String? = null
    var llsid: String? = null

    override fun getItems(): List<SolarTagVideoFeed> = feeds

    override fun getCursor(): String? = cursor

    /**
     * A null, empty or "no_more" cursor marks the last page.
     */
    override fun hasMore(): Boolean = !cursor.isNullOrEmpty() && cursor != "no_more"
}
