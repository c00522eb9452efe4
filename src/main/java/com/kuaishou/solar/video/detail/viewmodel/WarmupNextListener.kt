/*
 * When a bound child reports it is ready, this finds the child's position in the owner's data
 * source. If a following item exists and lies after the selected position, it builds that next
 * child's player when missing and starts async preparation while the child is still idle.
 */
package com.kuaishou.solar.video.detail.viewmodel

import com.kuaishou.solar.video.detail.PrepareState
import com.velbeno.utility.Log

// Prepares the player of the following item once the bound item is ready.
class WarmupNextListener(
        private val owner: VideoPageListControlViewModel,
        private val childVM: VideoBoxControlViewModel
) : VideoBoxControlViewModel.ReadyToLoadNext {
    override fun onReady() {
        // indexOf gives -1 for an absent item, which makes index 0 the candidate.
        var currentIndex = owner.dataSource.value.indexOf(childVM.videoInfo)
        // Example: with selectedPosition 2, a child at index 2 warms index 3, while a child at
        // index 1 does nothing because 2 is not above 2.
        if (currentIndex + 1 < owner.dataSource.value.size
                && currentIndex + 1 > owner.selectedPosition
        ) {
            currentIndex++
            val nextVideoBoxControlViewModel = owner.getChild(
                    owner.getItemIdByPosition(currentIndex)
            ) as VideoBoxControlViewModel?
            if (nextVideoBoxControlViewModel != null) {
                // Only an IDLE child is prepared, so a child already preparing or prepared is not
                // restarted.
                if (nextVideoBoxControlViewModel.prepareState.value
                        == PrepareState.IDLE
                ) {

                    Log.d(
                            VideoBoxControlViewModel.TAG,
                            "try warmup "
                    )
                    if (nextVideoBoxControlViewModel.playerHolder.player == null) {
                        Log.d(
                                VideoBoxControlViewModel.TAG,
                                "vodPlayer null "
                        )

                        // A player must exist before prepareAsync can run on it.
                        nextVideoBoxControlViewModel.buildPlayer()
                    }
                    nextVideoBoxControlViewModel.prepareAsync()
                }
            }
        }
    }
}
