/*
 * Inflates a layout into this row and spins its arrow view by a half turn per start call over 500
 * ms. An animating flag blocks a new spin until the current one ends, and stop cancels the running
 * animator. The target angle is kept in rotation, and cancelling snaps the arrow to it.
 */
package com.velbeno.gifshow.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import com.velbeno.widget.R;

public class SwitchCameraView extends LinearLayout {
    /**
     * True from start until the animation ends or stop is called.
     */
    boolean animating;
    View arrowView;
    /**
     * Target angle in degrees, growing by 180 per spin and reduced modulo 360 before each new one.
     */
    int rotation;
    ViewPropertyAnimator rotationAnimator;

    public SwitchCameraView(Context context) {
        this(context, null);
    }

    public SwitchCameraView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchCameraView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout attached to this view and keeps the child with id arrow_view.
        arrowView = LayoutInflater.from(context).inflate(R.layout.switch_camera_view, this, true).findViewById(R.id.arrow_view);
    }

    private void initialize(Context context) {
        this.arrowView = LayoutInflater.from(context).inflate(R.layout.switch_camera_view, this, true).findViewById(R.id.arrow_view);
    }

    // Rotates the arrow by half a turn; ignored while an animation is running.
    private void start() {
        if (!this.animating) {
            this.animating = true;
            // After three spins rotation is 540, which becomes 180. The view is set to 180 and
            // animates to 360, a half turn, instead of unwinding from a large angle.
            this.rotation %= 360;
            this.arrowView.setRotation((float) this.rotation);
            this.rotation += 180;
            this.rotationAnimator = this.arrowView.animate().setDuration(500).rotation((float) this.rotation).setListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    SwitchCameraView.this.animating = false;
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // Snaps the arrow to the target angle so a cancelled spin still ends where a
                    // finished one would.
                    SwitchCameraView.this.arrowView.setRotation((float) SwitchCameraView.this.rotation);
                }
            });
        }
    }

    private void stop() {
        // Cleared before cancelling, so a later start is accepted even if the end callback does
        // not run.
        this.animating = false;
        if (this.rotationAnimator != null) {
            this.rotationAnimator.cancel();
        }
    }

    private boolean isRunning() {
        return this.animating;
    }
}
