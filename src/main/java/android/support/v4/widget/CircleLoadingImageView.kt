/*
 * Forwards the start and end of the animation running on this view to one optional
 * Animation.AnimationListener, passing it the view's current animation; the parent's handling
 * always runs first.
 */
package android.support.v4.widget

class CircleLoadingImageView @kotlin.jvm.JvmOverloads constructor(context: android.content.Context, attrs: android.util.AttributeSet? = null, defStyleAttr: Int = 0) : com.kwai.widget.common.ImageLoadingView(context, attrs, defStyleAttr) {

    private var mListener: android.view.animation.Animation.AnimationListener? = null

    /**
     * A later call replaces the earlier listener; only one is kept.
     */
    fun setAnimationListener(listener: android.view.animation.Animation.AnimationListener) {
        this.mListener = listener
    }

    override fun onAnimationStart() {
        super.onAnimationStart()
        if (mListener != null) {
            mListener!!.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd() {
        super.onAnimationEnd()
        if (mListener != null) {
            mListener!!.onAnimationEnd(animation)
        }
    }
}
