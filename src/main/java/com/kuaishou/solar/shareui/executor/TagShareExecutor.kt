/*
 * Binds a tag share content object to a share target id through the inherited putShareContent, and
 * returns the executor so calls can be chained.
 */
package com.kuaishou.solar.shareui.executor

import android.support.v4.app.FragmentActivity
import com.kuaishou.solar.shareui.R
import com.kuaishou.solar.shareui.profile.TagShareContent
import com.kuaishou.solar.shareui.profile.WXTagShareContent
import com.velbeno.solar.entity.SolarTag

class TagShareExecutor(override val fragmentActivity: FragmentActivity, private val solarTag: SolarTag) : CommonShareExecutor(fragmentActivity) {

    override fun bindExecutor(shareTarget: Int): TagShareExecutor {
        // Each listed id passes its own shareType number to the content. WeChat and timeline use
        // the WX subclass, and any unlisted id falls back to TagShareContent with 0.
        putShareContent(shareTarget, when (shareTarget) {
            R.id.share_copy_link -> TagShareContent(fragmentActivity, solarTag, 99)
            R.id.share_wechat -> WXTagShareContent(fragmentActivity, solarTag, 1)
            R.id.share_timeline -> WXTagShareContent(fragmentActivity, solarTag, 2)
            R.id.share_qq -> TagShareContent(fragmentActivity, solarTag, 3)
            R.id.share_qqzone -> TagShareContent(fragmentActivity, solarTag, 4)
            else -> TagShareContent(fragmentActivity, solarTag, 0)
        })
        return this
    }
}
