/*
 * Item view model over a VideoInfo that reorders its tags both when bound and when cleared. With
 * no preset tag id, the liked tag is moved first; otherwise the tag matching fromTagId is moved
 * first. canMarquee decides whether the tags should scroll, based on the tag count, the preset id
 * and fromTagIdStrategy.
 */
package com.kuaishou.solar.video.detail.viewmodel

import com.kuaishou.solar.video.detail.firstLikedTagOrNull
import com.kuaishou.solar.video.detail.moveLikedTagToFirst
import com.kuaishou.solar.video.detail.moveToFirstTag
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.solar.entity.VideoInfo

class SolarTagGroupControlViewModel(
        val fromTagIdStrategy: Int,
        val fromTagId: String?,
        item: VideoInfo
) :
        SimpleItemViewModel<VideoInfo>(item) {
    override fun onBind() {
        adjustTags()
        super.onBind()
    }

    override fun onCleared() {
        adjustTags()
        super.onCleared()
    }


    private fun adjustTags() {
        if (fromTagId.isNullOrEmpty()) {
            item?.moveLikedTagToFirst()
        } else {
            item?.moveToFirstTag(fromTagId)
        }
    }


    private fun canMarquee(): Boolean {
        return when {
            // A null item or null tag list counts as zero, so fewer than two tags always disables
            // scrolling.
            item?.solarTags?.size ?: 0 <= 1 -> {
                //不足以支撑走马灯，不执行
                false
            }
            // Without a preset tag, scrolling is allowed only when the item has no liked tag.
            fromTagId.isNullOrEmpty() -> {
                //没有预置tag
                item?.firstLikedTagOrNull() == null
            }
            else -> when (fromTagIdStrategy) {
                // With a preset tag, only strategy 1 turns scrolling off; 0, 2 and any other value
                // allow it.
                0 -> {
                    true
                }
                1 -> {
                    false
                }
                2 -> {
                    true
                }
                else -> {
                    true
                }
            }
        }
    }


}
