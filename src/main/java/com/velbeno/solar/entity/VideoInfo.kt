/*
 * Holds one feed video: ids, author, caption, size, like and comment state, tags and CDN url
 * lists. The main video and first-frame url lists start empty; the other lists start null.
 */
package com.velbeno.solar.entity

import java.io.Serializable

/** A video of the feed. */
class VideoInfo : Serializable {
    var videoId: String = ""
    var author: UserInfo? = null
    var caption: String? = null
    var duration: Long = 0
    var w: Int = 0
    var h: Int = 0
    var expTag: String? = null
    var likeCount: Long = 0
    var isLiked: Boolean = false
    var commentCount: Long = 0
    var llsid: String? = null
    var mainVideoUrls: List<CdnNode> = ArrayList()
    var firstFrameUrls: List<CdnNode> = ArrayList()
    /**
     * Unlike the two lists above, these may be null, so readers must check.
     */
    var intelligentFrameUrls: List<CdnNode>? = null
    var solarTags: MutableList<SolarTagWrapper>? = null
}
