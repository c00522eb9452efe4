@file:JvmName("ComposedUrls")

package com.velbeno.solar.url

import com.velbeno.solar.entity.CdnNode
import com.velbeno.solar.entity.Emoticon
import com.velbeno.solar.entity.VideoInfo

/** A video's cover urls: the intelligent-frame covers first, then the first-frame ones. */
fun getComposedCoverUrls(video: VideoInfo?): List<CdnNode> {
    val list = ArrayList<CdnNode>(video?.intelligentFrameUrls.orEmpty())
    list.addAll(video?.firstFrameUrls.orEmpty())
    return list
}

@JvmName("composedCoverUrlsOf")
fun VideoInfo?.getComposedCoverUrls(): List<CdnNode> = getComposedCoverUrls(this)

val VideoInfo?.composedCoverUrls: List<CdnNode>
    @JvmName("coverUrlsOf") get() = getComposedCoverUrls(this)

/** An emoticon's icon urls: the animated ones first, then the static ones. */
fun getComposedIconUrls(emoticon: Emoticon?): List<CdnNode> {
    val list = ArrayList<CdnNode>(emoticon?.animateUrls.orEmpty())
    list.addAll(emoticon?.staticUrls.orEmpty())
    return list
}

@JvmName("composedIconUrlsOf")
fun Emoticon?.getComposedIconUrls(): List<CdnNode> = getComposedIconUrls(this)

val Emoticon?.composedIconUrls: List<CdnNode>
    @JvmName("iconUrlsOf") get() = getComposedIconUrls(this)
