/*
 * Gives views press feedback. setPressEffect installs a touch listener that runs an optional
 * action on press-down and, on release or cancel, shrinks the view to PRESSED_SCALE, then posts a
 * return to full size. playBounceAnimationV2 instead plays a one-shot bounce built from three
 * animator sets chained through listener callbacks. Every duration is ANIMATION_DURATION or the
 * same literal 150 ms.
 */
package com.kwai.app.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按压动画工具类
 */
public final class PressAnimationUtils {

    private PressAnimationUtils() { }

    public static final float PRESSED_SCALE = 0.85F;
    public static final int ANIMATION_DURATION = 150;

    public static void applyPressEffect(View view) {
        setPressEffect(view, null);
    }

    /**
     * The main set scales the view from 1.0 to 0.8 and back, with one repeat in reverse. When its
     * scaleY animator starts, downSet shrinks the view to 0.6; when the reverse pass begins, upSet
     * grows it from 0.6 back to 1.0. All three sets animate the same scale properties of the same
     * view.
     */
    public static void playBounceAnimationV2(View view) {
        // 放大动画
        float toScaleX1 = 1.0f;
        float toScaleY1 = 1.0f;
        ObjectAnimator scaleXUp = new ObjectAnimator();
        scaleXUp.setProperty(View.SCALE_X);
        scaleXUp.setFloatValues(0.6f, toScaleX1);
        ObjectAnimator scaleYUp = new ObjectAnimator();
        scaleYUp.setProperty(View.SCALE_Y);
        scaleYUp.setFloatValues(0.6F, toScaleY1);
        AnimatorSet upSet = new AnimatorSet();
        upSet.setDuration(150);
        upSet.playTogether(scaleXUp, scaleYUp);
        // 缩小动画
        ObjectAnimator scaleXDown = new ObjectAnimator();
        scaleXDown.setProperty(View.SCALE_X);
        scaleXDown.setFloatValues(toScaleX1, 0.6f);
        ObjectAnimator scaleYDown = new ObjectAnimator();
        scaleYDown.setProperty(View.SCALE_Y);
        scaleYDown.setFloatValues(toScaleY1, 0.6f);
        AnimatorSet downSet = new AnimatorSet();
        downSet.setDuration(150);
        downSet.playTogether(scaleXDown, scaleYDown);
        ObjectAnimator scaleX = new ObjectAnimator();
        scaleX.setProperty(View.SCALE_X);
        scaleX.setFloatValues(1.0F, 0.8f);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.setRepeatCount(1);
        ObjectAnimator scaleY = new ObjectAnimator();
        scaleY.setProperty(View.SCALE_Y);
        scaleY.setFloatValues(1.0F, 0.8F);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(1);
        scaleY.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                downSet.setTarget(view);
                downSet.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                upSet.setTarget(view);
                upSet.start();
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIMATION_DURATION);
        set.playTogether(scaleX, scaleY);
        // Setting the target on the set hands it to both child animators, which were created
        // without one; upSet and downSet get their target the same way inside the listener.
        set.setTarget(view);
        set.start();
    }

    /**
     * Returning true consumes every touch event, so the view's own click handling does not run.
     * Any reaction to touch must come through action, which fires on press-down, not on release.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setPressEffect(View view, Runnable action) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (action != null) {
                        action.run();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancels any running scale animation so a new release restarts from the
                    // current scale.
                    view.animate().cancel();
                    view.animate()
                            .scaleX(PRESSED_SCALE)
                            .scaleY(PRESSED_SCALE)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // The restore clears the listener because view.animate() hands
                                    // back the same animator for a view. If the listener stayed,
                                    // this callback would rerun after every restore and keep
                                    // posting new ones.
                                    view.post(() -> view.animate()
                                            .setListener(null)
                                            .scaleX(1)
                                            .scaleY(1)
                                            .setInterpolator(new FastOutSlowInInterpolator())
                                            .setDuration(150)
                                            .start());
                                }
                            })
                            .setDuration(ANIMATION_DURATION)
                            .start();
                    break;
                default:
                    break;
            }
            return true;
        });
    }

}
