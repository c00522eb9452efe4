/*
 * Binds a video's like state to the like icon, its Lottie animation and the count text inside the
 * video box. A tap calls likeVideo or unlikeVideo on the item and logs the click. A like also
 * records the current tag from the tag group and plays the animation, whose end listener swaps the
 * animation view back for the icon. LikeStateEvents on the bus for the same video id copy their
 * flag and count into the bound item. Every path ends in refreshLikeState, which redraws the views
 * from the item.
 */
package com.kuaishou.solar.video.detail.controlview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.kuaishou.solar.video.detail.R
import com.kuaishou.solar.video.detail.likeVideo
import com.kuaishou.solar.video.detail.unlikeVideo
import com.kwai.app.rx.utils.RxBus
import com.kwai.log.biz.kanas.KanasLogger
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.solar.entity.SolarTag
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.solar.event.LikeStateEvent
import com.velbeno.utility.StringUtils3
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The like button of a video page with its count: a tap likes or cancels the like; the state
 * follows every like event of this video (also a double tap or a failed request).
 */
class FeedLikeControlView(
    private val videoBoxView: ConstraintLayout,
    val tagGroupControlView: SolarTagGroupControlView
) : BaseControlView<SimpleItemViewModel<VideoInfo>, View>() {

    /**
     * These lookups run once per instance, so a missing id throws at construction.
     */
    private val praiseView: View = videoBoxView.findViewById<View>(R.id.praiseView)!!
    val likeIconView: ImageView = videoBoxView.findViewById<View>(R.id.likeIconView)!! as ImageView
    val likeAnimView: LottieAnimationView = videoBoxView.findViewById<View>(R.id.likeAnimView)!! as LottieAnimationView
    private val likeCountView: TextView = videoBoxView.findViewById<View>(R.id.likeCountView)!! as TextView

    /** The tag that was current when the video was liked (for the like log). */
    var likedSolarTag: SolarTag? = null

    /**
     * A single listener object lives as long as the view, so onBind can remove it before adding it
     * and a rebind never attaches it twice.
     */
    private val likeAnimEndListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            likeAnimView.visibility = View.INVISIBLE
            likeIconView.visibility = View.VISIBLE
        }
    }

    override fun createDependencyView(): View = praiseView

    override fun onBind(vm: SimpleItemViewModel<VideoInfo>) {
        super.onBind(vm)
        // A rebind starts from the static icon, even if the animation view was left visible.
        likeAnimView.visibility = View.INVISIBLE
        likeIconView.visibility = View.VISIBLE
        likeAnimView.removeAnimatorListener(likeAnimEndListener)
        likeAnimView.addAnimatorListener(likeAnimEndListener)
        praiseView.setOnClickListener { onLikeClick() }
        refreshLikeState()
        addDisposable(RxBus.toObservable(LikeStateEvent::class.java)
            .filter { it.videoInfo.videoId == viewModel?.item?.videoId }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                viewModel?.item?.let {
                    // When the event carries the bound object itself, its fields already hold the
                    // new values. A different copy of the same video has its flag and count copied
                    // over.
                    if (it !== event.videoInfo) {
                        it.isLiked = event.videoInfo.isLiked
                        it.likeCount = event.videoInfo.likeCount
                    }
                }
                refreshLikeState()
            }, { }))
    }

    private fun onLikeClick() {
        val item = viewModel?.item ?: return
        // The branch reads isLiked before the call, so refreshLikeState at the end shows whatever
        // state likeVideo or unlikeVideo left on the item.
        if (item.isLiked) {
            unlikeVideo(item)
            KanasLogger.logClick("CLICK_UNLIKE", Bundle().apply { putString("type", "0") }, Bundle())
        } else {
            likedSolarTag = tagGroupControlView.currentSolarTag()
            likeVideo(item)
            likeIconView.visibility = View.INVISIBLE
            likeAnimView.visibility = View.VISIBLE
            likeAnimView.setAnimation(R.raw.feed_like_pressed_2)
            likeAnimView.playAnimation()
            KanasLogger.logClick("CLICK_LIKE", Bundle().apply { putString("type", "0") }, Bundle().apply {
                putString("solar_id", likedSolarTag?.solarTagId)
                putString("solar_name", likedSolarTag?.name)
            })
        }
        refreshLikeState()
    }

    /** Shows the item's like state and count. */
    fun refreshLikeState() {
        val item = viewModel?.item ?: return
        likeIconView.isSelected = item.isLiked
        // For example, a liked item shows a selected icon at full alpha, and an unliked one an
        // unselected icon at 0.6.
        likeIconView.alpha = if (item.isLiked) 1f else 0.6f
        likeCountView.text = StringUtils3.formatCount(item.likeCount)
    }
}
