/*
 * Binds the share area of a video box. Each bind resets it to the plain share icon, and a tap logs
 * the click with the video id and hands the activity and the item to the share module.
 * onShareChangeToWeChat swaps which of the two icons is visible and is public, so other code can
 * switch it after the bind.
 */
package com.kuaishou.solar.video.detail.controlview

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kuaishou.solar.video.detail.R
import com.kwai.log.biz.kanas.KanasLogger
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.solar.entity.VideoInfo

/** The share button of a video page: opens the share sheet for the video. */
class FeedShareControlView(private val videoBoxView: ConstraintLayout) : BaseControlView<SimpleItemViewModel<VideoInfo>, View>() {

    private val shareView: View = videoBoxView.findViewById<View>(R.id.shareView)!!
    private val shareIconView: View = videoBoxView.findViewById<View>(R.id.shareIconView)!!
    private val shareWeChatIconView: View = videoBoxView.findViewById<View>(R.id.shareWeChatIconView)!!

    override fun createDependencyView(): View = shareView

    override fun onBind(vm: SimpleItemViewModel<VideoInfo>) {
        super.onBind(vm)
        onShareChangeToWeChat(false)
        shareView.setOnClickListener {
            // A tap while no activity is attached does nothing, not even the log.
            val activity = fragmentActivity ?: return@setOnClickListener
            KanasLogger.logClick("CLICK_SHARE", Bundle(), Bundle().apply { putString("photo_id", vm.item.videoId) })
            ModuleProvider.getShareModule().shareVideo(activity, vm.item)
        }
    }

    /** Shows the WeChat icon instead of the share icon (or back). */
    fun onShareChangeToWeChat(toWeChat: Boolean) {
        // The two icons are always set opposite, so exactly one of them shows.
        shareIconView.visibility = if (toWeChat) View.GONE else View.VISIBLE
        shareWeChatIconView.visibility = if (toWeChat) View.VISIBLE else View.GONE
    }
}
