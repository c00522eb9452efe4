/*
 * Reorders a VideoInfo's solarTags in place so that one tag comes first. The target is either the
 * first liked wrapper or the first wrapper whose solarTagId matches a given id.
 */
package com.kuaishou.solar.video.detail

import com.velbeno.solar.entity.SolarTagWrapper

fun com.velbeno.solar.entity.VideoInfo.firstLikedTagOrNull(): SolarTagWrapper? {
    this.solarTags?.forEach { tagWrapper ->
        if (tagWrapper.isLiked) {
            return tagWrapper
        }
    }
    return null
}

fun com.velbeno.solar.entity.VideoInfo.moveLikedTagToFirst() {
    // Nothing happens when there is no liked tag or when its tag or id is null.
    this.firstLikedTagOrNull()?.solarTag?.solarTagId?.let { this.moveToFirstTag(it) }
}

fun com.velbeno.solar.entity.VideoInfo.moveToFirstTag(tagId: String) {
    var tagToMove: SolarTagWrapper? = null
    val tags = this.solarTags ?: return

    for (tagWrapper in tags) {
        if (tagWrapper.solarTag?.solarTagId == tagId) {
            tagToMove = tagWrapper
            break
        }
    }

    // The tag is removed and then inserted at index 0, so the others keep their order. For
    // example, moving C in [A, B, C] gives [C, A, B].
    tagToMove?.let {
        this.solarTags?.remove(it)
        this.solarTags?.add(0, it)
    }
}
