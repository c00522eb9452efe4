/*
 * Binds a video share content object to a share target id through the inherited putShareContent.
 * It returns the same executor, so bindings for several targets can be chained.
 */
package com.kuaishou.solar.shareui.executor

import android.support.v4.app.FragmentActivity
import com.kuaishou.solar.shareui.R
import com.kuaishou.solar.shareui.profile.VideoShareContent
import com.kuaishou.solar.shareui.profile.WXVideoShareContent
import com.velbeno.solar.entity.VideoInfo

class VideoShareExecutor(override val fragmentActivity: FragmentActivity, private val videoInfo: VideoInfo) : CommonShareExecutor(fragmentActivity) {

    override fun bindExecutor(shareTarget: Int): VideoShareExecutor {
        // WeChat and timeline use WXVideoShareContent and the others use VideoShareContent. Each
        // listed id gets its own shareType number, and any unlisted id gets 0.
        putShareContent(shareTarget, when (shareTarget) {
            R.id.share_copy_link -> VideoShareContent(fragmentActivity, videoInfo, 99)
            R.id.share_wechat -> WXVideoShareContent(fragmentActivity, videoInfo, 1)
            R.id.share_timeline -> WXVideoShareContent(fragmentActivity, videoInfo, 2)
            R.id.share_qq -> VideoShareContent(fragmentActivity, videoInfo, 3)
            R.id.share_qqzone -> VideoShareContent(fragmentActivity, videoInfo, 4)
            else -> VideoShareContent(fragmentActivity, videoInfo, 0)
        })
        return this
    }

}
