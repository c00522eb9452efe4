/*
 * Stacks adapter items vertically inside a FrameLayout: statically when there are at most two
 * items, or as a timed upward marquee when there are more. Child views are reused instead of being
 * created per item. Each view carries tags for its layout type, its bound data position (-1 when
 * idle) and a step count, where 0 means parked hidden below and each animation step adds one.
 * Setting the adapter resets every view and shows the initial items. startMarquee then schedules
 * updateStep on the main-thread handler, which binds the next item to an idle view and moves every
 * bound view up one slot.
 */
package android.support.v7.widget

import android.animation.Animator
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
import com.velbeno.solar.AuthorPanelControlView
import com.velbeno.utility.ViewUtil
import android.support.v7.widget.VerticalDanmuLayoutKt.TAG_KEY_POSITION
import android.support.v7.widget.VerticalDanmuLayoutKt.TAG_KEY_STEP_COUNT
import android.support.v7.widget.VerticalDanmuLayoutKt.TAG_KEY_TYPE

/**
 * @desc 竖版弹幕布局
 */
class VerticalDanmuLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Supplies the item count, which picks static or marquee mode, and binds data into a reused
     * child each time that child is given a position.
     */
    interface Adapter {
        fun getItemCount(): Int

        fun onChildViewReady(childView: View, position: Int)
    }

    /**
     * Any assignment, even of the same adapter, restarts from position 0 through init; with null,
     * only dataIndex is cleared.
     */
    var adapter: Adapter? = null
        set(value) {
            field = value
            init()
        }

    /**
     * Position of the most recently bound item; in marquee mode it wraps to 0 after the last item.
     */
    var dataIndex = 0
    /**
     * Extra space in pixels, added to each item's height when working out how far views move up.
     */
    var gapHeight = 0f
    private val firstItemType = 0
    private val itemType = 1

    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Idle children sit this far (180dp in pixels) below their layout position, with zero alpha.
     */
    private var resetTranslationY = ViewUtil.dip2px(context,180f).toFloat()
    /**
     * A view exits once its step count reaches this value, so after each step at most this many
     * items stay visible.
     */
    private var maxVisibleCount = 2
    var interval = AuthorPanelControlView.commentSwitchTime

    /**
     * Each run reschedules itself from updateStep, which forms the marquee loop.
     */
    private val updater = Runnable { updateStep() }
    /**
     * Records whether the loop should run, so onAttachedToWindow can restart it after a detach.
     */
    private var marqueeRunning = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The pool starts with one first-item view and maxVisibleCount + 1 item views
        // (0..maxVisibleCount is inclusive), enough for an entering, a middle and an exiting view;
        // findCandidateView inflates more when none is idle.
        val child0 = LayoutInflater.from(context).inflate(R.layout.list_item_danmaku_first_item, this, false)
        child0.setTag(TAG_KEY_TYPE, firstItemType)
        resetLayer(child0)
        addView(child0)
        for (i in 0..maxVisibleCount) {
            val childView = LayoutInflater.from(context).inflate(R.layout.list_item_danmaku_item, this, false)
            childView.setTag(TAG_KEY_TYPE, itemType)
            resetLayer(childView)
            addView(childView)
        }
    }

    fun startMarquee() {
        if (canMarquee()) {
            // Clearing first stops a repeated call from queuing a second updater, which would
            // double the step rate.
            pauseMarquee()
            uiHandler.postDelayed(updater, interval)
            marqueeRunning = true
        }
    }

    fun resumeMarquee() {
        // Unlike startMarquee, this does not check the item count; updateStep returns without
        // rescheduling when there are two or fewer items.
        pauseMarquee()
        uiHandler.postDelayed(updater, interval)
        marqueeRunning = true
    }

    /**
     * Blocks that updateStep queues with View.post use the view's own queue, so this call does not
     * remove them.
     */
    fun pauseMarquee() {
        uiHandler.removeCallbacksAndMessages(null)//用null保证所有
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

    private fun init() {
        dataIndex = 0
        val adapter = adapter ?: return
        // Views are parked before the count is checked, so an empty adapter leaves nothing
        // visible.
        resetAllChild()
        if (adapter.getItemCount() <= 0) {
            return
        }
        if (!canMarquee()) {
            // Walks from the last item to the first and adds up heights, so the last item sits
            // lowest; two 40px items with gapHeight 8 move item 1 up 48 and item 0 up 96 from the
            // parked offset.
            var bottomHeight = 0f
            //item<=2 ，从下往上覆盖显示各个item
            for (i in adapter.getItemCount() - 1 downTo  0) {
                val child = findCandidateView(i)
                performChildReady(child, i)
                // Measured unspecified because the height is needed now and the view may not have
                // been laid out yet.
                child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
                bottomHeight += child.measuredHeight + gapHeight
                immediatelyShowChild(child, bottomHeight, immediatelyShowCalculateStepCount(i))
            }
            dataIndex = adapter.getItemCount() - 1
        } else {
            //item>=3 ，第一个child执行进场动画
            val child = getChildAt(0)
            performChildReady(child, dataIndex)
            child.post {
                buildInAnimation(child, child.height + gapHeight)
            }
        }
    }

    /**
     * Gives the step count a static view would have reached in marquee mode: with two items, item
     * 0 gets 2 (upper slot) and item 1 gets 1; a single item gets 1.
     */
    private fun immediatelyShowCalculateStepCount(i: Int) : Int {
        return if (adapter!!.getItemCount() == 1) 1 else if (adapter!!.getItemCount() == 2 && i==0) 2 else 1
    }

    private fun immediatelyShowChild(child: View, bottomHeight: Float, stepCount: Int) {
        // Relative to the parked offset from resetLayer, so the view ends up bottomHeight above
        // that point.
        child.translationY -= bottomHeight
        child.scaleX = 1f
        child.scaleY = 1f
        child.alpha = 1f
        child.setTag(TAG_KEY_STEP_COUNT, stepCount)
    }

    /**
     *  其实是将child平移到底部，然后将其完全隐藏起来
     */
    private fun resetAllChild() {
        for (i in 0..childCount - 1) {
            val child = getChildAt(i)
            resetLayer(child)
        }
    }

    /**
     * child延着y轴移动到底部，然后完全隐藏
     */
    private fun resetLayer(child: View) {
        // Scale animations grow from the left edge.
        child.pivotX = 0f
        child.alpha = 0f
        child.translationY = resetTranslationY
        // Position -1 makes updateStep skip the view, and step 0 makes findCandidateView treat it
        // as idle.
        child.setTag(TAG_KEY_POSITION, -1)
        child.setTag(TAG_KEY_STEP_COUNT, 0)
    }

    /**
     * Stops the loop and hides every view but keeps the adapter.
     */
    fun reset() {
        pauseMarquee()
        resetAllChild()
        dataIndex = 0
    }

    private fun canMarquee() : Boolean {
        // The non-null assertion throws when no adapter is set, so startMarquee needs an adapter
        // assigned first.
        return adapter!!.getItemCount() > 2
    }

    private fun updateStep() {
        try {
            if (adapter == null || adapter!!.getItemCount() == 0)
                return
            if (!canMarquee()) return
            // With 4 items, after init at 0 the steps bind 1, 2 and 3, then wrap to 0, which uses
            // the first-item layout.
            dataIndex += 1
            if (dataIndex >= adapter!!.getItemCount())
                dataIndex = 0
            val toAddView = findCandidateView(dataIndex)
            performChildReady(toAddView, dataIndex)
            // Deferred so the newly bound view is laid out and its height is current; every bound
            // view then moves up by that same height.
            post {
                val height = toAddView.height + gapHeight
                for (i in 0..childCount - 1) {
                    val child = getChildAt(i)
                    val currPosition = child.getTag(TAG_KEY_POSITION) as Int
                    if (currPosition < 0) {
                        continue
                    }
                    // Step 0 is the new view entering, maxVisibleCount is the top view leaving,
                    // and any value between shifts up one slot.
                    when (child.getTag(TAG_KEY_STEP_COUNT)) {
                        0 -> {
                            buildInAnimation(child, height)
                        }
                        maxVisibleCount -> {
                            buildOutAnimation(child, height)
                        }
                        else -> {
                            buildCenterAnimation(child, height)
                        }
                    }
                }
            }

            // Reschedules only when no exception is thrown, because an exception jumps past this
            // line into the catch.
            uiHandler.postDelayed(updater, interval)
        }catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun performChildReady(child: View, index: Int) {
        child.setTag(TAG_KEY_POSITION, index)
        adapter?.onChildViewReady(child, index)
    }

    /**
     * 向上移入，同时渐显并放大到原尺寸
     */
    private fun buildInAnimation(child: View, height: Float) {
        val animator0 = ObjectAnimator.ofFloat(child, "alpha", 0f, 1f)
        val animator1 = ObjectAnimator.ofFloat(child, "translationY", child.translationY, child.translationY - height)
        val animator2 = ObjectAnimator.ofFloat(child, "scaleX", 0.5f, 1f)
        val animator3 = ObjectAnimator.ofFloat(child, "scaleY", 0.5f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300
        animatorSet.playTogether(animator0, animator1, animator2, animator3)
        animatorSet.start()
        // The count goes up at once, not at the animation's end, so the next step sees the new
        // slot.
        val count = child.getTag(TAG_KEY_STEP_COUNT) as Int
        child.setTag(TAG_KEY_STEP_COUNT, count+1)
    }

    /**
     * 向上平移一个位置
     */
    private fun buildCenterAnimation(child: View, height: Float) {
        val animator1 = ObjectAnimator.ofFloat(child, "translationY", child.translationY, child.translationY - height)
        animator1.duration = 300
        animator1.start()
        val count = child.getTag(TAG_KEY_STEP_COUNT) as Int
        child.setTag(TAG_KEY_STEP_COUNT, count+1)
    }

    /**
     * 向上移出并渐隐，结束后重置
     */
    private fun buildOutAnimation(child: View, height: Float) {
        val animator0 = ObjectAnimator.ofFloat(child, "alpha", 1f, 0f)
        val animator1 = ObjectAnimator.ofFloat(child, "translationY", child.translationY, child.translationY - height)
        val animatorSet = AnimatorSet()
        animatorSet.addListener(object: Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {
            }

            // Returns the view to the idle pool once it has fully faded.
            override fun onAnimationEnd(animation: Animator) {
                resetLayer(child)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                // Raised at start so the count leaves maxVisibleCount at once; resetLayer later
                // sets it back to 0.
                val count = child.getTag(TAG_KEY_STEP_COUNT) as Int
                child.setTag(TAG_KEY_STEP_COUNT, count+1)
            }
        })
        animatorSet.duration = 300
        animatorSet.playTogether(animator0, animator1)
        animatorSet.start()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Touches are never consumed, so they pass to the parent.
        return false
    }

    //firstItemType : itemType = 1 : maxVisibleCount + 1
    private fun findCandidateView(index: Int) : View {
        // Position 0 needs the first-item layout, and every other position needs the regular item
        // layout.
        val type = if (index == 0) firstItemType else itemType
        for (i in 0..childCount-1) {
            val child = getChildAt(i)
            if (child.getTag(TAG_KEY_TYPE) == type) {
                // The first view of the right type with step 0 is reused.
                if (child.getTag(TAG_KEY_STEP_COUNT) == 0) {
                    return child
                }
            }
        }
        //没有则再生成一个
        if (type == firstItemType) {
            val firstView = LayoutInflater.from(context).inflate(R.layout.list_item_danmaku_first_item, this, false)
            firstView.setTag(TAG_KEY_TYPE, firstItemType)
            resetLayer(firstView)
            addView(firstView)
            return firstView
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_danmaku_item, this, false)
            view.setTag(TAG_KEY_TYPE, itemType)
            resetLayer(view)
            addView(view)
            return view
        }
    }
}
