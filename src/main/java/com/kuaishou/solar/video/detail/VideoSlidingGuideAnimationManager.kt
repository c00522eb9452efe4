/*
 * Shows a looping swipe-up hint over the current activity while nudging a target view up and back.
 * startSlidingAnimation adds a cover layout to the activity's content frame and builds two chained
 * animators. Each frame scrolls the target and sets the hint's bottom margin to the same value.
 * When the set ends it restarts itself as long as the shared playAnimation flag stays true.
 * stopSlidingAnimation clears that flag, detaches the cover and drops the references, so a later
 * start builds everything fresh.
 */
package com.kuaishou.solar.video.detail

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.velbeno.utility.ViewUtil

@SuppressLint("StaticFieldLeak")
object VideoSlidingGuideAnimationManager {
    /**
     * Inflated overlay, held so stop can remove it from the content frame it was added to.
     */
    private var coverView: View? = null
    private var animatorSet: AnimatorSet? = null
    /**
     * Guards start and stop so repeated calls are no-ops, and tells onAnimationEnd whether to
     * loop.
     */
    private var playAnimation = false

    // Scrolls the target and lifts the gesture hint by the same distance
    private fun animateView(target: View, animationView: View, distance: Int) {
        // Runs on the target's queue, and the margin change is queued again on the hint view, so
        // both updates apply slightly after the animator tick.
        target.post {
            target.scrollTo(0, distance)
            animationView.post {
                // The hint must sit inside a LinearLayout, or this cast throws.
                val lp = animationView.layoutParams as LinearLayout.LayoutParams
                lp.bottomMargin = distance
                animationView.layoutParams = lp
            }
        }
    }

    fun startSlidingAnimation(target: View) {
        if (!playAnimation) {
            playAnimation = true
            // The target's context must be an Activity, or this cast throws.
            val activity = target.context as Activity
            val rootView = activity.findViewById<FrameLayout>(android.R.id.content)!!
            coverView = ViewUtil.inflateView(target.context, R.layout.video_sliding_guide_layout)
            val animationView = coverView!!.findViewById<View>(R.id.gesture_anim)!!
            val distance = ViewUtil.dip2px(target.context, 90.0f)
            // The rise goes 0 to distance over 700 ms and the fall returns to 0 over 500 ms, so
            // one cycle lasts 1.2 s.
            val upAnimator = ValueAnimator.ofInt(0, distance)
            upAnimator.duration = 700
            upAnimator.addUpdateListener {
                animateView(target, animationView, it.animatedValue as Int)
            }
            val downAnimator = ValueAnimator.ofInt(distance, 0)
            downAnimator.duration = 500
            downAnimator.addUpdateListener {
                animateView(target, animationView, it.animatedValue as Int)
            }
            animatorSet = AnimatorSet().apply {
                // An AnimatorSet's interpolator is applied to every child animator, so both phases
                // decelerate.
                interpolator = DecelerateInterpolator()
            }
            animatorSet?.playSequentially(upAnimator, downAnimator)
            animatorSet?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Loop the guide until it is stopped
                    if (playAnimation) {
                        // The whole up-down sequence replays from 0.
                        animatorSet?.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            rootView.addView(coverView)
            // Posted so the first run begins after this call returns, with the cover already added
            // to the root.
            target.post {
                animatorSet?.start()
            }
        }
    }

    fun stopSlidingAnimation() {
        if (playAnimation) {
            playAnimation = false
            coverView?.let {
                val activity = it.context as Activity
                val rootView = activity.findViewById<FrameLayout>(android.R.id.content)!!
                rootView.removeView(it)
            }
            animatorSet = null
            coverView = null
        }
    }

    fun isPlaying(): Boolean = playAnimation
}
