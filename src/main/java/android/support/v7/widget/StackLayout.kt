/*
 * Rotates through adapter items using two stacked child views, swapping them on a timer with a
 * fade, slide and scale. Setting the adapter hides every child and binds item 0 into child 0.
 * startMarquee or resumeMarquee post updateStep on a main-thread handler; each step advances
 * dataIndex, binds the next item into the hidden child, animates both children and reposts itself.
 * marqueeRunning records whether the loop should restart on reattach.
 */
package android.support.v7.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.kuaishou.solar.video.detail.R
import com.velbeno.utility.ViewUtil

class StackLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Any assignment, null included, resets both indices; a non-null adapter also rebinds item 0.
     */
    var adapter: Adapter? = null
        set(adapter) {
            field = adapter
            init()
        }
    var dataIndex: Int = 0
    var currentShowChildIndex: Int = 0
    private val uiHandler = Handler(Looper.getMainLooper())
    private val updater = Runnable { this@StackLayout.updateStep() }
    private var marqueeRunning = false
    /**
     * Milliseconds between steps; read at each post, so a change applies from the next one.
     */
    var interval = (5 * 1000).toLong()
    private var resetTranslationY = 0f
    private var outTranslationY = 0f

    /**
     * Hidden children wait 62dp below and enter from there; outgoing children slide 50dp up.
     */
    init {
        resetTranslationY = ViewUtil.dip2px(getContext(), 62f).toFloat()
        outTranslationY = ViewUtil.dip2px(getContext(), 50f).toFloat()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // updateStep toggles between children 0 and 1, so at least two are needed; any beyond
        // index 1 are never cycled in.
        if (childCount < 2) {
            val missing = 2 - childCount
            for (i in 0 until missing) {
                val view = LayoutInflater.from(context).inflate(R.layout.list_item_solartag_item, this, false)
                resetLayer(view)
                this.addView(view)
            }
        }
    }

    fun startMarquee() {
        if (adapter!!.canMarquee()) {
            // Clearing first keeps repeated calls from stacking two loops on the handler.
            pauseMarquee()
            uiHandler.postDelayed(updater, interval)
            marqueeRunning = true
        }
    }

    fun resumeMarquee() {
        pauseMarquee()
        uiHandler.postDelayed(updater, interval)
        marqueeRunning = true
    }

    fun pauseMarquee() {
        uiHandler.removeCallbacksAndMessages(null)
        marqueeRunning = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (marqueeRunning) {
            resumeMarquee()
        }
    }

    override fun onDetachedFromWindow() {
        // Only the loop stops: marqueeRunning stays, so it resumes on attach unless paused meanwhile.
        uiHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    fun reset() {
        // Children are hidden and not rebound, so after a restart the first step shows item 1 in
        // child 1.
        pauseMarquee()
        resetAllChild()
        dataIndex = 0
        currentShowChildIndex = 0
    }

    private fun init() {
        dataIndex = 0
        currentShowChildIndex = 0
        if (adapter == null) {
            return
        }

        resetAllChild()
        if (adapter!!.getItemCount() > 0) {
            val visibleChild = getChildAt(currentShowChildIndex)
            adapter!!.onChildViewVisible(visibleChild, dataIndex, true)
            // Made visible at once, without the in-animation, when the posted runnable runs.
            visibleChild.post { immediatelyShowChildInit(visibleChild) }
        }
    }

    private fun resetAllChild() {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            resetLayer(view)
        }
    }

    private fun immediatelyShowChildInit(view: View) {
        view.translationY = 0f
        view.scaleX = 1f
        view.scaleY = 1f
        view.alpha = 1f
    }

    private fun updateStep() {
        // Returning here also skips the repost at the end, so the loop stops until started or
        // resumed again.
        if (adapter == null
                || !adapter!!.canMarquee()) {
            return
        }

        // With 3 items, dataIndex runs 0, 1, 2, 0, and so on.
        dataIndex++
        if (dataIndex >= adapter!!.getItemCount()) {
            dataIndex = 0
        }
        val outView = getChildAt(currentShowChildIndex)
        val inViewIndex = if (currentShowChildIndex == 0) 1 else 0 //当前显示的layer是0，那么进入的view就是1
        val inView = getChildAt(inViewIndex)
        //切换view
        currentShowChildIndex = inViewIndex

        if (adapter != null)
            adapter!!.onChildViewVisible(inView, dataIndex, true)

        // Both 300 ms animations start together, right after the item is bound into the incoming
        // child.
        buildInAnimation(inView)
        buildOutAnimation(outView)

        uiHandler.postDelayed(updater, interval)
    }

    private fun buildInAnimation(view: View) {
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        // Explicit start values override whatever state the view kept from its last exit (alpha 0,
        // 0.8 scale, 50dp up).
        val translationYIn = ObjectAnimator.ofFloat(view, "translationY", resetTranslationY, 0f)
        val scaleXAnimatorIn = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f)
        val scaleYAnimatorIn = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f)
        val inAnimator = AnimatorSet()
        inAnimator.duration = 300
        inAnimator.playTogether(
                fadeIn,
                translationYIn,
                scaleXAnimatorIn,
                scaleYAnimatorIn
        )
        inAnimator.start()
    }

    private fun buildOutAnimation(view: View) {
        val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        val translationYOut = ObjectAnimator.ofFloat(view, "translationY", 0f, -outTranslationY)
        val scaleXAnimatorOut = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f)
        val scaleYAnimatorOut = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f)
        val outAnimator = AnimatorSet()
        outAnimator.duration = 300
        outAnimator.playTogether(
                fadeOut,
                translationYOut,
                scaleXAnimatorOut,
                scaleYAnimatorOut
        )
        outAnimator.start()
    }

    private fun resetLayer(view: View) {
        // Scaling is anchored at the left edge; scale is not reset here because the in-animation
        // sets it from 0.8.
        view.pivotX = 0f
        view.alpha = 0f
        view.translationY = resetTranslationY
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Touches are never consumed here, so they go back to the parent's handling.
        return false
    }

    /**
     * canMarquee is checked on every step; onChildViewVisible binds an item position into a child
     * and always gets withAnim true here.
     */
    interface Adapter {
        fun getItemCount(): Int
        fun canMarquee(): Boolean
        fun onChildViewVisible(childView: View, position: Int, withAnim: Boolean)
    }
}
