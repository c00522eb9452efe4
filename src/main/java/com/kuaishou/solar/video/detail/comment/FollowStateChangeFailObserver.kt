/*
 * Reverts a follow when a fail event arrives for this panel's user, clearing isFollowing and
 * showing the follow button again so the tap can be retried.
 */
package com.kuaishou.solar.video.detail.comment

import android.view.View
import com.velbeno.solar.entity.UserInfo
import com.velbeno.solar.event.FollowStateChangeFailEvent
import io.reactivex.functions.Consumer

/**
 * 关注失败
 */
class FollowStateChangeFailObserver(private var userInfo: UserInfo,
                                    private var authorPanel: AuthorPanelControlView) : Consumer<FollowStateChangeFailEvent> {
    override fun accept(event: FollowStateChangeFailEvent) {
        if (event.userId == userInfo.userId) {
            userInfo.relation?.isFollowing = false
            authorPanel.followButton.visibility = View.VISIBLE
        }
    }
}
