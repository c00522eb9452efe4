/*
 * Syncs the follow button with the local relation when a state change event names this panel's
 * user, hiding it once following and showing it otherwise.
 */
package com.kuaishou.solar.video.detail.comment

import android.view.View
import com.velbeno.solar.entity.UserInfo
import com.velbeno.solar.event.FollowStateChangeEvent
import io.reactivex.functions.Consumer

/**
 * 关注状态变化
 */
class FollowStateChangeObserver(private var userInfo: UserInfo,
                                private var authorPanel: AuthorPanelControlView) : Consumer<FollowStateChangeEvent> {
    override fun accept(event: FollowStateChangeEvent) {
        if (event.userId == userInfo.userId) {
            // A null relation or flag counts as not following, so the button stays visible.
            if (userInfo.relation?.isFollowing?:false){
                authorPanel.followButton.visibility = View.GONE
            }else{
                authorPanel.followButton.visibility = View.VISIBLE
            }
        }
    }
}
