/*
 * Binds a profile share content object to a share target id through the inherited putShareContent.
 * bindExecutor returns the same executor, so bindings for several targets can be chained.
 */
package com.kuaishou.solar.shareui.executor

import android.support.v4.app.FragmentActivity
import com.kuaishou.solar.shareui.R
import com.kuaishou.solar.shareui.profile.ProfileShareContent
import com.kuaishou.solar.shareui.profile.WXProfileShareContent
import com.velbeno.solar.entity.UserProfile

class ProfileShareExecutor(override val fragmentActivity: FragmentActivity, private val userProfile: UserProfile) : CommonShareExecutor(fragmentActivity) {

    override fun bindExecutor(shareTarget: Int): ProfileShareExecutor {
        // The WeChat and timeline ids get WXProfileShareContent. Every other id, listed or not,
        // gets plain ProfileShareContent, and no shareType number is passed.
        putShareContent(shareTarget, when (shareTarget) {
            R.id.share_copy_link -> ProfileShareContent(fragmentActivity, userProfile)
            R.id.share_wechat -> WXProfileShareContent(fragmentActivity, userProfile)
            R.id.share_timeline -> WXProfileShareContent(fragmentActivity, userProfile)
            R.id.share_qq -> ProfileShareContent(fragmentActivity, userProfile)
            R.id.share_qqzone -> ProfileShareContent(fragmentActivity, userProfile)
            else -> ProfileShareContent(fragmentActivity, userProfile)
        })

        return this
    }
}
