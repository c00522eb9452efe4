/*
 * Handles a tap on the author panel's follow button by logging a USER_FOLLOW event, notifying the
 * panel, then either sending a logged-out user to login or starting the follow. If login returns
 * request 10001 with result 100, the button is clicked again so this path reruns with a session.
 * When logged in, the user is marked followed locally before the profile module is asked to change
 * state, and FollowStateChangeFailObserver clears that flag if a fail event for this user arrives.
 */
package com.kuaishou.solar.video.detail.comment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kwai.log.biz.kanas.KanasLogger
import com.velbeno.app.common.ActivityCallback
import com.velbeno.app.activity.BaseActivity
import com.velbeno.solar.entity.UserInfo

/**
 * 关注操作
 */
class FollowClickListener(private var userInfo: UserInfo,
                          private var authorPanel: AuthorPanelControlView) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Without a host activity there is nothing to launch, so the tap is dropped before any
        // logging.
        if (authorPanel.fragmentActivity == null) {
            return
        }
        val params = Bundle()
        params.putString("type", "0")
        KanasLogger.logEvent("USER_FOLLOW", params)
        authorPanel.onFollowAction()

        // Arouter
        if (!AccountManager.getInstance().hasLogin()) { // 未登录时需要先登录
            ModuleProvider.getLoginModule().openLoginActivityForResult(authorPanel.fragmentActivity!! as BaseActivity, 10001, object : ActivityCallback {
                override fun onActivityCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                    // Only result 100 counts as a successful login; any other result leaves the
                    // user unfollowed.
                    if (requestCode == 10001 && resultCode == 100) {
                        // 登录返回后，自动进行一次相同的操作
                        authorPanel.followButton.performClick()
                    }
                }
            })

        } else {
            authorPanel.followButton.iconView.addAnimatorListener(authorPanel)//关注动画监听
            authorPanel.followButton.playIconAnimation()
            // A null relation leaves the flag unset even though the request is still sent.
            userInfo.relation?.isFollowing = true
            ModuleProvider.getProfileModule().changeFollowState(authorPanel.fragmentActivity!!, userInfo.userId)
        }
    }
}
