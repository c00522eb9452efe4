package com.kuaishou.solar.video.detail.controlview

import android.arch.lifecycle.Observer
import android.support.v7.widget.VerticalDanmuLayout
import android.view.View
import android.widget.TextView
import com.kuaishou.solar.video.detail.R
import com.kuaishou.solar.video.detail.viewmodel.DanmakuControlViewModel
import com.kwai.kt.extensions.bindAvatar
import com.kwai.middleware.imp.model.Comment
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.gifshow.image.tools.AvatarSize
import com.velbeno.mvvm.BaseControlView
import com.velbeno.utility.AppConfig
import com.velbeno.utility.ViewUtil
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The video's comments rolling up over the player (the danmaku strip). The first page of
 * comments is loaded when the page is bound; the strip runs while its video is the selected one.
 */
class DanmakuControlView(val danmakuStack: VerticalDanmuLayout) : BaseControlView<DanmakuControlViewModel, VerticalDanmuLayout>() {

    /** Set by the video box while this video is the selected page. */
    var selected = false

    override fun createDependencyView(): VerticalDanmuLayout = danmakuStack

    override fun onBind(vm: DanmakuControlViewModel) {
        super.onBind(vm)
        danmakuStack.gapHeight = gapHeight
        vm.getDataSource().observe(lifecycleOwner, Observer<List<Comment>> {
            // a new list restarts the strip of the selected video
            if (selected) {
                danmakuStack.adapter = DanmakuAdapter(this)
                danmakuStack.startMarquee()
            }
        })
        addDisposable(vm.loadComments()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vm.getDataSource().value = it }, { }))
    }

    override fun reset() {
        selected = false
        danmakuStack.reset()
        super.reset()
    }

    /** Shows the comments of the view model, one a line. */
    class DanmakuAdapter(private val controlView: DanmakuControlView) : VerticalDanmuLayout.Adapter {
        private val comments: List<Comment>
            get() = controlView.viewModel?.getDataSource()?.value.orEmpty()

        override fun getItemCount(): Int = comments.size

        override fun onChildViewReady(childView: View, position: Int) {
            val comment = comments.getOrNull(position) ?: return
            childView.findViewById<TextView>(R.id.danmakuTextView)?.text = comment.mContent
            childView.findViewById<KwaiImageView>(R.id.danmakuAvatarView)
                ?.bindAvatar(comment.mCommentUser?.mUserId, comment.mCommentUser?.mAvatar, AvatarSize.SMALL)
        }
    }

    companion object {
        private const val TAG = "DanmakuControlView"

        /** 8dp in pixels, read once on first use. */
        private val gapHeight: Float by lazy {
            ViewUtil.dip2px(AppConfig.appContext, 8f).toFloat()
        }
    }
}
