/*
 * Drives a feed item's comment button and its count label. A click logs an event and opens a
 * comment list sheet for the bound video. The label shows the video's formatted comment count.
 * RxBus add and delete events for the same video raise or lower the stored count and redraw the
 * label. Both subscriptions are bound to the lifecycle and kept as disposables.
 */
package com.kuaishou.solar.video.detail.controlview

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.kuaishou.solar.video.detail.R
import com.kuaishou.solar.video.detail.comment.CommentListFragment
import com.kuaishou.solar.video.detail.comment.events.AddCommentEvent
import com.kuaishou.solar.video.detail.comment.events.DeleteCommentEvent
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.subscribeSafely
import com.kwai.kt.extensions.findView
import com.kwai.log.biz.kanas.KanasLogger
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.utility.StringUtils3
import io.reactivex.functions.Consumer

/**
 * The same view is both the click target and the view returned as this control's dependency view.
 */
class FeedCommentControlView(private val commentView: View): BaseControlView<SimpleItemViewModel<VideoInfo>, View>() {


    override fun onBind(vm: SimpleItemViewModel<VideoInfo>) {

        super.onBind(vm)
        //评论click 按钮
        commentView.setOnClickListener {
            // The event is sent with an empty Bundle, so it carries no extra parameters.
            KanasLogger.logEvent("CLICK_VIEW_COMMENT", Bundle())
            val fragment = CommentListFragment()
            fragment.setVideoInfo(vm.item)
            // The non-null assertion throws if no activity is attached when the click happens.
            fragment.show(fragmentActivity!!)
        }
        // 更新评论按钮中的评论计数
        commentCountView.text = StringUtils3.formatCount(vm.item.commentCount)
        // Events for other videos are dropped by the id match, and the lifecycle binding ends the
        // stream when its owner's lifecycle does.
        val addCommentObservable = RxBus.toObservable(AddCommentEvent::class.java)
            .filter { it.comment.mObjectId == vm.item.videoId }
            .compose(rxLifecycleProvider.bindToLifecycle<AddCommentEvent>())
        // 评论后
        addDisposable(subscribeSafely(addCommentObservable,
            Consumer<Any> {
                // Each add event of this item's video raises its count by one.
                vm.item.commentCount ++
                commentCountView.text = StringUtils3.formatCount(vm.item.commentCount)
            }
        ))
        // 删除评论后
        val delCommentObservable = RxBus.toObservable(DeleteCommentEvent::class.java)
            .filter { it.comment.mObjectId == vm.item.videoId }
            .compose(rxLifecycleProvider.bindToLifecycle<DeleteCommentEvent>())

        addDisposable(subscribeSafely(delCommentObservable,
            //当Observable发射一个数据项时，将会调用此Consumer里的accept()函数
            Consumer<Any> {
                // Each delete event of this item's video lowers the stored count by one and redraws
                // the label from it.
                vm.item.commentCount --
                commentCountView.text = StringUtils3.formatCount(vm.item.commentCount)
            }
        ))
    }

    /**
     * Found by id when the control is constructed, so it is ready before any onBind call.
     */
    private val commentCountView: TextView = findView(R.id.commentCountView)

    override fun createDependencyView(): View = commentView
}
