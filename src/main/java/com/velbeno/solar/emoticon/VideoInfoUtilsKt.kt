/*
 * Extension helpers on VideoInfo that total the like counts of its tags and gather its cover CDN
 * nodes.
 */
package com.velbeno.solar.emoticon

import com.velbeno.solar.entity.CdnNode
import com.velbeno.solar.entity.VideoInfo

/**
 * A null tag list gives 0, and so does an empty one, since the fold starts at 0L.
 */
fun VideoInfo.likeCount(): Long = solarTags?.map { it.videoTagLikeCount }?.fold(0L) { acc, i -> acc + i } ?: 0L

fun VideoInfo?.getComposedCoverUrls(): List<CdnNode> {
    // A null receiver yields an empty list. Intelligent-frame nodes always come before first-frame
    // nodes.
    val list = ArrayList<CdnNode>(this?.intelligentFrameUrls.orEmpty())
    list.addAll(this?.firstFrameUrls.orEmpty())
    return list
}
