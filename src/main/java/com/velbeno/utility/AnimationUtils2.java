/*
 * Builds Android view animations. The effects scale, fade, slide and translate views, count a
 * number up or down in a TextView, spin or sweep a view with legacy view Animations, and drive a
 * view's scale or alpha from Rebound springs. Most helpers configure an ObjectAnimator,
 * ValueAnimator or AnimatorSet, start it (or schedule its start) and return it so the caller can
 * cancel it or listen to it; the translate and Bézier helpers instead return objects the caller
 * must start. Effects that need a laid-out view defer their start to a one-shot pre-draw listener
 * that removes itself. The nested types supply two elastic interpolators, a cubic Bézier evaluator
 * for PointF paths, the number-formatting contract, no-op listeners and a spring listener that
 * funnels every update into applyScale.
 */
package com.velbeno.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

import java.text.DecimalFormat;

public final class AnimationUtils2 {

    private static final int DEFAULT_DURATION = 300;
    /**
     * Tension and friction shared by every Rebound spring built in this class, each through new
     * SpringConfig(SPRING_TENSION, SPRING_FRICTION).
     */
    private static final int SPRING_TENSION = 700;
    private static final int SPRING_FRICTION = 40;

    /**
     * Only static helpers live here, so the private constructor keeps the class from being
     * instantiated.
     */
    private AnimationUtils2() {
    }

    /**
     * 视图从底部滑入，同时增加expandedView的高度和底部padding。
     */
    private static void slideInOnPreDraw(final View view, final View expandedView) {
        // Overshoot 0 means no overshoot. originPlayTime is then 1, the sampled end value is 0 and
        // h is 0, so expandedView's height and bottom padding stay as they were. last is false, so
        // nothing is restored afterwards and no end listener is passed.
        slideInOnPreDraw(view, 0, 300, false, expandedView, null);
    }

    /**
     * 在下一次绘制前开始滑入动画，last为true时动画结束后还原expandedView的高度和padding。
     */
    private static void slideInOnPreDraw(final View view,
                                         final float overshoot,
                                         final int duration,
                                         final boolean last,
                                         final View expandedView,
                                         final Animator.AnimatorListener endListener) {
        // The setup waits for the next pre-draw pass because it reads the view's measured height,
        // which is only set once layout has run.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The slide starts one full view height below the resting position and moves up to
                // translation 0.
                final float offset = view.getMeasuredHeight();
                // This is the input fraction where the OvershootInterpolator curve peaks. Its
                // value t²((T+1)t+T)+1 with t = x−1 has zero slope at t = −2T/(3(T+1)). For T = 2
                // the peak is at 1 − 4/9 ≈ 0.556, and for T = 0 it is at 1.
                final float originPlayTime = -2 * overshoot / (3 * (overshoot + 1)) + 1;

                view.setTranslationY(offset);

                final ValueAnimator animator = ValueAnimator.ofFloat(offset, 0.0F);
                animator.setInterpolator(new OvershootInterpolator(overshoot));
                animator.setDuration(duration);
                // Seeking the not yet started animator to the peak makes getAnimatedValue report
                // the farthest point the view will travel past 0.
                animator.setCurrentPlayTime((long) (duration * originPlayTime));

                float end = (Float) animator.getAnimatedValue();
                // end is negative when the motion overshoots. With T = 2 the curve peaks near
                // 1.1317, so offset 300 gives 300 − 300·1.1317 ≈ −39.5, and h = round(39.5) = 40.
                final int h = Math.round(0 - end);
                if (expandedView != null) {
                    // expandedView gains h in both height and bottom padding before the first
                    // frame. The change is undone only when last is true.
                    expandedView.getLayoutParams().height += h;
                    expandedView.setPadding(expandedView.getPaddingLeft(),
                            expandedView.getPaddingTop(),
                            expandedView.getPaddingRight(),
                            expandedView.getPaddingBottom() + h);
                }

                // Rewinds after the peak probe so the real run begins at offset.
                animator.setCurrentPlayTime(0L);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float current = (Float) valueAnimator.getAnimatedValue();
                        // Every frame is shifted down by h. At the peak the view sits at end + h ≈
                        // 0, and when the run finishes it rests at translationY h.
                        view.setTranslationY(current + h);
                    }
                });

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only a call with last set undoes the expansion and returns the view to
                        // translationY 0; other calls leave the view h pixels down.
                        if (last) {
                            if (expandedView != null) {
                                expandedView.getLayoutParams().height -= h;
                                expandedView.setPadding(expandedView.getPaddingLeft(),
                                        expandedView.getPaddingTop(),
                                        expandedView.getPaddingRight(),
                                        expandedView.getPaddingBottom() - h);
                            }
                            view.setTranslationY(0.0F);
                        }

                        // The caller's listener is called after the restoration above, whether or
                        // not last is set.
                        if (endListener != null) {
                            endListener.onAnimationEnd(animation);
                        }
                    }
                });

                animator.start();
                // The listener removes itself so the setup runs once. Returning false cancels this
                // draw pass, and the next pass runs after the animator has begun.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * 视图从底部滑入，同时增加expandedView的高度和底部padding。
     */
    private static void slideInOnPreDrawAlt(final View view, final View expandedView) {
        slideInOnPreDraw(view, 0, 300, false, expandedView, null);
    }

    /**
     * 先弹性放大，在渐变消失，动画结束后设定View的可视状态为INVISIBLE。
     */
    private static Animator scaleInThenFadeOut(final View view, final int duration, final Animator.AnimatorListener listener) {
        AnimatorSet scaleSet = new AnimatorSet();
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0F, 1.0F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0F, 1.0F));
        scaleAnimator.setDuration(duration);
        // ElasticOutInterpolator pushes the scale past 1, to about 1.35 at 15% of the time, before
        // it settles back to 1.
        scaleAnimator.setInterpolator(new ElasticOutInterpolator());

        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0F, 0.0F);
        // The fade fills the last 22% of the run and ends together with the scale. For duration
        // 1000 it starts at 780 ms and lasts 220 ms; the long casts truncate any fraction of a
        // millisecond.
        fadeOutAnimator.setDuration((long)(duration * 0.22f));
        fadeOutAnimator.setStartDelay((long)(duration * 0.78f));
        fadeOutAnimator.setInterpolator(new LinearInterpolator());

        scaleSet.playTogether(scaleAnimator, fadeOutAnimator);
        if (listener != null) {
            // The caller's listener is attached to the whole set, so it hears the set's start, end
            // and cancel, not those of the two child animators.
            scaleSet.addListener(listener);
        }
        scaleSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The view is made visible only when the set starts, so a hidden view can be
                // passed in.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd also follows a cancel, so a cancelled run still hides the view.
                // Alpha goes back to 1 so a later show is opaque; the scale already ends at 1.
                view.setVisibility(View.INVISIBLE);
                view.setAlpha(1.0F);
            }
        });
        scaleSet.start();
        return scaleSet;
    }

    /**
     * 弹性放大。
     */
    private static Animator scaleIn(final View view, final long duration, final Animator.AnimatorListener listener) {
        // Grows the view from nothing to full size with the elastic overshoot. Visibility and
        // alpha are not touched, so the view is only seen if it is already visible.
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0F, 1.0F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0F, 1.0F));
        scaleAnimator.setDuration(duration);
        scaleAnimator.setInterpolator(new ElasticOutInterpolator());
        if (listener != null) {
            scaleAnimator.addListener(listener);
        }
        scaleAnimator.start();
        return scaleAnimator;
    }

    private static Animator overshootScale(final View view,
                                     final float overshoot,
                                     final Animator.AnimatorListener listener,
                                     final float... values) {
        // With a single value, ObjectAnimator starts from the view's current scale. With several
        // values, they become keyframes spaced evenly over the 300 ms; for example {0, 1} grows
        // the view from nothing and overshoots past 1.
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, values),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, values));
        animator.setDuration(300L);
        animator.setInterpolator(new OvershootInterpolator(overshoot));
        if (listener != null) {
            animator.addListener(listener);
        }
        // A zero measured width means the view has not been laid out yet, so the start moves to a
        // one-shot pre-draw listener. The animator is returned in both cases, possibly before it
        // has started.
        if (view.getMeasuredWidth() > 0) {
            animator.start();
        } else {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener is removed before the start so it fires once. Returning false
                    // drops this frame, so the first visible frame already carries the animated
                    // scale.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    animator.start();
                    return false;
                }
            });
        }
        return animator;
    }

    /**
     * Behaves like the listener overload, with a fixed tension of 2 and no listener.
     */
    private static Animator overshootScale(final View view, final float... values) {
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, values),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, values));
        animator.setDuration(300L);
        animator.setInterpolator(new OvershootInterpolator(2.0F));
        if (view.getMeasuredWidth() > 0) {
            animator.start();
        } else {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    animator.start();
                    return false;
                }
            });
        }
        return animator;
    }

    private static Animator bounceScale(final View view) {
        // The keyframes sit at fractions 0, 0.5 and 1. OvershootInterpolator(2) pushes the
        // fraction to about 1.13, past the last keyframe, where the 0.9→1 segment is extrapolated:
        // (1.13 − 0.5)/0.5 ≈ 1.26 of the way gives a brief scale of about 1.03 before it settles
        // at 1.
        final float[] values = new float[] { 1.0F, 0.9F, 1.0F};
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, values),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, values));
        animator.setDuration(300L);
        animator.setInterpolator(new OvershootInterpolator(2.0F));
        if (view.getMeasuredWidth() > 0) {
            animator.start();
        } else {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    animator.start();
                    return false;
                }
            });
        }
        return animator;
    }

    private static Animator elasticScale(final View view) {
        // No interpolator is set, so ValueAnimator's default interpolator shapes time before the
        // keyframes are read. The run starts at once, without the layout wait that overshootScale
        // uses.
        final Keyframe f1 = Keyframe.ofFloat(0.0F, 0.0F);
        final Keyframe f2 = Keyframe.ofFloat(0.5906F, 1.2F);
        final Keyframe f3 = Keyframe.ofFloat(1.08366F, 1.0F);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, f1, f2, f3),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, f1, f2, f3));
        animator.setDuration(500L);
        animator.start();
        return animator;
    }

    /**
     * 从原始大小缩放到scaleFactor，同时透明度渐变到alpha。
     */
    private static Animator fadeInScale(final View view,
                                        final long duration,
                                        final float scaleFactor,
                                        final float alpha,
                                        final Animator.AnimatorListener listener) {
        // The animation starts from scale 1 and alpha 1 whatever the view's current values, so a
        // view that is already scaled jumps to 1 on the first frame. For example, scaleFactor 1.5
        // and alpha 0 give a linear grow-and-vanish over the duration.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, scaleFactor),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, scaleFactor),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1.0F, alpha)
        );
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }

    /**
     * 从initScale和initAlpha渐变恢复到原始大小并完全不透明。
     */
    private static Animator fadeInScale(final View view,
                                        final long duration,
                                        final float initScale,
                                        final float initAlpha) {
        // Mirror of the overload above: the view jumps to initScale and initAlpha on the first
        // frame and moves linearly back to 1. For example, 0.8 over 200 ms gains 0.1 of scale
        // every 100 ms.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, initScale, 1.0F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, initScale, 1.0F),
                PropertyValuesHolder.ofFloat(View.ALPHA, initAlpha, 1.0F)
        );
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        return animator;
    }

    /**
     * 先将fromView缩小淡出并设为INVISIBLE，然后将toView设为VISIBLE并弹性放大展现。
     */
    private static Animator scaleCrossFade(final View fromView, final View toView, int fadeoutDuration, int fadeinDuration) {
        // fromView shrinks to half size and alpha 0.3, then is hidden. It keeps those scale and
        // alpha values afterwards, because nothing here resets them.
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(
                fromView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 0.5F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 0.5F),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1.0F, 0.3F)
        );
        fadeOutAnimator.setDuration(fadeoutDuration);
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fromView.setVisibility(View.INVISIBLE);
            }
        });

        // toView starts at the exact scale and alpha where fromView stopped. It overshoots to 1.2
        // a third of the way in, dips to 0.85 at two thirds and settles at 1; with fadeinDuration
        // 600 the turns fall near 198 ms and 396 ms.
        final Keyframe s0 = Keyframe.ofFloat(0.0F, 0.5F);
        final Keyframe s1 = Keyframe.ofFloat(0.33F, 1.2F);
        final Keyframe s2 = Keyframe.ofFloat(0.66F, 0.85F);
        final Keyframe s3 = Keyframe.ofFloat(1.0F, 1.0F);

        // alpha关键帧
        final Keyframe a1 = Keyframe.ofFloat(0.0F, 0.3F);
        // Opacity is fully restored after the first 20% of the fade-in (120 ms of 600) and then
        // held.
        final Keyframe a2 = Keyframe.ofFloat(0.2F, 1.0F);
        final Keyframe a3 = Keyframe.ofFloat(1.0F, 1.0F);

        ObjectAnimator fadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(
                toView,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, s0, s1, s2, s3),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, s0, s1, s2, s3),
                PropertyValuesHolder.ofKeyframe(View.ALPHA, a1, a2, a3)
        );
        fadeInAnimator.setDuration(fadeinDuration);
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // playSequentially starts this animator only after fromView's animator ends, so
                // toView appears right as fromView is hidden.
                toView.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // The set runs for fadeoutDuration plus fadeinDuration.
        animatorSet.playSequentially(fadeOutAnimator, fadeInAnimator);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * 放大到两倍并淡出，不改变View的可视状态。
     */
    private static Animator pulseFadeOut(View view, final int duration) {
        // No interpolator is set. The view is left transparent at double size, so it needs its
        // alpha and scale reset before it is shown again.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1.0F, 0.0F),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 2.0F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 2.0F)
        );
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    private static Animator animateNumber(final TextView text, final long start, final long end) {
        // Each frame's value goes through format, is parsed back to a Double and is rendered by
        // StringUtils3.formatDoublePlain. The final text comes from StringUtils4.formatNumberText
        // instead.
        final SpannableFormatter formatter = new SpannableFormatter() {

            // One DecimalFormat per call is built from pattern "0" by StringUtils2 and shared by
            // both formatter methods.
            private final DecimalFormat format = StringUtils2.newDecimalFormat("0");

            @Override
            public Spannable formatAnimatedValue(float value) {
                Double v = Double.valueOf(format.format(value));
                return new SpannableString(StringUtils3.formatDoublePlain(v.doubleValue()));
            }

            @Override
            public Spannable formatFinalValue(float value) {
                return new SpannableString(StringUtils4.formatNumberText(format.format(value)));
            }
        };

        text.clearAnimation();
        final ValueAnimator animator = new ValueAnimator();
        // start and end widen from long to float, which is exact only up to 2^24 = 16,777,216.
        // Larger counts are animated and finally shown with float rounding; for example,
        // 16,777,217 becomes 16,777,216.
        animator.setFloatValues(start, end);
        animator.setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // A TextView with no Context stops the count. Otherwise each frame's text is set
                // inside try/catch, so a formatting failure only prints a stack trace and leaves
                // the previous text in place.
                if (text.getContext() == null) {
                    valueAnimator.cancel();
                } else if (valueAnimator.getAnimatedValue() != null) {
                    try {
                        text.setText(formatter.formatAnimatedValue((Float) valueAnimator.getAnimatedValue()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (text.getContext() == null) {
                    animation.cancel();
                } else {
                    try {
                        // The last text is built from end rather than from the last animated
                        // frame. onAnimationEnd also follows a cancel, so a count cancelled while
                        // the Context is present still jumps to end's text.
                        text.setText(formatter.formatFinalValue(end));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
        return animator;
    }

    /**
     * Uses the same 500 ms timing, Context checks and try/catch handling as the overload above,
     * with all formatting delegated to the caller's formatter.
     */
    private static Animator animateNumber(final TextView text, final long start, final long end, final SpannableFormatter formatter) {
        text.clearAnimation();
        final ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(start, end);
        animator.setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (text.getContext() == null) {
                    valueAnimator.cancel();
                } else if (valueAnimator.getAnimatedValue() != null) {
                    try {
                        text.setText(formatter.formatAnimatedValue((Float) valueAnimator.getAnimatedValue()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (text.getContext() == null) {
                    animation.cancel();
                } else {
                    try {
                        text.setText(formatter.formatFinalValue(end));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
        return animator;
    }

    /**
     * 创建移动View的translationX的动画集合。
     */
    private static AnimatorSet translateXAnimator(final View view,
                                                  float startX,
                                                  float endX,
                                                  long duration,
                                                  TimeInterpolator interpolator) {
        // The set is returned unstarted; the caller starts it or nests it in another set. The
        // set's setDuration and setInterpolator are applied to its single child, overriding the
        // child's own values.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, startX, endX);
        animatorSet.playTogether(translationX);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }

    /**
     * 创建移动View的translationY的动画集合。
     */
    private static AnimatorSet translateYAnimator(final View view,
                                                  float startY,
                                                  float endY,
                                                  long duration,
                                                  TimeInterpolator interpolator) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Built the same way as translateXAnimator, but on translationY.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, startY, endY);
        animatorSet.playTogether(translationY);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }

    /**
     * 创建一个从fromValue弹向toValue的rebound弹簧。
     */
    private static Spring createSpring(float fromValue, float toValue, SpringListener listener) {
        // Each call creates its own SpringSystem. The listener is attached before the values are
        // set, so it is present from fromValue onward. Setting the end value after the current
        // value sends the spring from fromValue toward toValue.
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(new SpringConfig(SPRING_TENSION, SPRING_FRICTION));
        spring.addListener(listener);
        spring.setCurrentValue(fromValue);
        spring.setEndValue(toValue);
        return spring;
    }

    /**
     * Public form with the same configuration as createSpring. The spring comes back already
     * heading for toValue, and the caller can retarget it with setEndValue.
     */
    public static Spring createSpringWithListener(float fromValue, float toValue, SpringListener listener) {
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(new SpringConfig(SPRING_TENSION, SPRING_FRICTION));
        spring.addListener(listener);
        spring.setCurrentValue(fromValue);
        spring.setEndValue(toValue);
        return spring;
    }

    /**
     * 创建改变View缩放的弹簧。
     */
    private static Spring createScaleSpring(final View view, float fromValue, float toValue) {
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(new SpringConfig(SPRING_TENSION, SPRING_FRICTION));
        // Each update writes the spring's value to both scale axes, so any overshoot of the spring
        // shows up as overshoot of the scale.
        spring.addListener(new ScaleSpringListener() {
            @Override
            public void applyScale(float value) {
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        spring.setCurrentValue(fromValue);
        spring.setEndValue(toValue);
        return spring;
    }

    /**
     * 创建改变View透明度的弹簧。
     */
    private static Spring createAlphaSpring(final View view, float fromValue, float toValue) {
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(new SpringConfig(SPRING_TENSION, SPRING_FRICTION));
        // ScaleSpringListener only forwards the value; here the value is written directly as the
        // view's opacity.
        spring.addListener(new ScaleSpringListener() {
            @Override
            public void applyScale(float value) {
                view.setAlpha(value);
            }
        });
        spring.setCurrentValue(fromValue);
        spring.setEndValue(toValue);
        return spring;
    }

    /**
     * 创建改变View透明度的弹簧。
     */
    private static Spring createFadeSpring(final View view, float fromValue, float toValue) {
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(new SpringConfig(SPRING_TENSION, SPRING_FRICTION));
        // Same opacity wiring as createAlphaSpring.
        spring.addListener(new ScaleSpringListener() {
            @Override
            public void applyScale(float value) {
                view.setAlpha(value);
            }
        });
        spring.setCurrentValue(fromValue);
        spring.setEndValue(toValue);
        return spring;
    }

    /**
     * 创建改变View缩放的弹簧。
     */
    private static Spring createScaleSpringAlt(final View view, float fromValue, float toValue) {
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(new SpringConfig(SPRING_TENSION, SPRING_FRICTION));
        // Same scale wiring as createScaleSpring.
        spring.addListener(new ScaleSpringListener() {
            @Override
            public void applyScale(float value) {
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        spring.setCurrentValue(fromValue);
        spring.setEndValue(toValue);
        return spring;
    }

    /**
     * 视图绕自身中心一直旋转。
     */
    private static Animation spinForever(View view) {
        // The Animation is returned so the caller can cancel it; view.clearAnimation() also stops
        // it.
        Animation animation = new RotateAnimation(
                0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F
        );
        animation.setDuration(800L);
        // One turn every 800 ms until the view's animation is cleared.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
        return animation;
    }

    /**
     * 视图横向循环平移。
     */
    private static void shakeHorizontally(Context context, View view) {
        int deltaX = ViewUtil.getScreenWidth(context);
        // The view travels from one screen width left of its place to one screen width right. For
        // example, width 1080 gives a 2160-pixel sweep every 1.3 s. Repeat count -1 is INFINITE,
        // and with the default RESTART mode each pass jumps back to the left start.
        Animation animation = new TranslateAnimation(-deltaX, deltaX, 0.0F, 0.0F);
        animation.setDuration(1300L);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    /**
     * 如果属性动画正在运行就停掉。
     */
    private static void cancelIfRunning(@Nullable Animator animator) {
        // A null animator is ignored. An animator still inside its start delay reports isRunning()
        // false, so it is left to run.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * 实现贝塞尔曲线功能。
     */
    private static ValueAnimator createBezierAnimator(PointF startValue, PointF controlPoint1, PointF controlPoint2,
                                                      PointF endValue, int duration,
                                                      ValueAnimator.AnimatorUpdateListener listener) {
        // Only the two endpoints are animator values; the control points live in the evaluator.
        // The listener reads each frame's PointF through getAnimatedValue, and the caller must
        // start the animator.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint1, controlPoint2),
                startValue, endValue);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(listener);
        return valueAnimator;
    }

    /**
     * 三次方贝塞尔曲线
     */
    private static final class BezierEvaluator implements TypeEvaluator {
        /**
         * CUBIC_EXPONENT, CUBIC_DEGREE (both 3) and QUADRATIC_POWER (2) are the exponents and the
         * binomial coefficient of the cubic Bernstein terms below.
         */
        private static final int CUBIC_EXPONENT = 3;
        private static final int CUBIC_POWER = 3;
        private static final int CUBIC_DEGREE = 3;
        private static final int QUADRATIC_POWER = 2;
        /**
         * The control points are kept by reference, so later changes to the passed PointF objects
         * bend the curve of a running animation.
         */
        private PointF controlPoint1, controlPoint2;

        BezierEvaluator(PointF cp1, PointF cp2) {
            controlPoint1 = cp1;
            controlPoint2 = cp2;
        }

        @Override
        public Object evaluate(float t, Object startValue, Object endValue) {
            // Each axis is computed as B(t) = (1−t)³P0 + 3t(1−t)²C1 + 3t²(1−t)C2 + t³P1. t = 0
            // gives startValue and t = 1 gives endValue; at t = 0.5 the weights are 0.125, 0.375,
            // 0.375 and 0.125. Both values must be PointF or the casts throw ClassCastException,
            // and a new PointF is allocated on every frame.
            PointF point1 = (PointF) startValue;
            PointF point2 = (PointF) endValue;
            float x = (float) (point1.x * Math.pow(1 - t, CUBIC_EXPONENT) +
                    CUBIC_DEGREE * controlPoint1.x * t * Math.pow(1 - t, QUADRATIC_POWER) +
                    CUBIC_DEGREE * controlPoint2.x * Math.pow(t, QUADRATIC_POWER) * (1 - t) +
                    point2.x * Math.pow(t, CUBIC_EXPONENT));
            float y = (float) (point1.y * Math.pow(1 - t, CUBIC_EXPONENT) +
                    CUBIC_DEGREE * controlPoint1.y * t * Math.pow(1 - t, QUADRATIC_POWER) +
                    CUBIC_DEGREE * controlPoint2.y * Math.pow(t, QUADRATIC_POWER) * (1 - t) +
                    point2.y * Math.pow(t, CUBIC_EXPONENT));
            return new PointF(x, y);
        }

        /**
         * Same formula as above, with typed arguments and no casts.
         */
        private PointF evaluate(float t, PointF point1, PointF point2) {
            float x = (float) (point1.x * Math.pow(1 - t, CUBIC_EXPONENT) +
                    CUBIC_DEGREE * controlPoint1.x * t * Math.pow(1 - t, QUADRATIC_POWER) +
                    CUBIC_DEGREE * controlPoint2.x * Math.pow(t, QUADRATIC_POWER) * (1 - t) +
                    point2.x * Math.pow(t, CUBIC_EXPONENT));
            float y = (float) (point1.y * Math.pow(1 - t, CUBIC_EXPONENT) +
                    CUBIC_DEGREE * controlPoint1.y * t * Math.pow(1 - t, QUADRATIC_POWER) +
                    CUBIC_DEGREE * controlPoint2.y * Math.pow(t, QUADRATIC_POWER) * (1 - t) +
                    point2.y * Math.pow(t, CUBIC_EXPONENT));
            return new PointF(x, y);
        }
    }

    /**
     * 弹性插值器。
     */
    public static final class ElasticInterpolator implements Interpolator {
        private float period;
        private float amplitude;
        private float phaseShift;  // phase offset factor

        private ElasticInterpolator(float amp, float phase) {
            // Clamp amplitude and period values
            this.amplitude = Math.max(amp, 1.0F);
            // Amplitude is raised to at least 1 so that 1/amplitude stays inside asin's domain
            // [−1, 1]. The second argument is used as the period and kept at 0.3 or more.
            this.period = Math.max(phase, 0.3F);
            // phaseShift = 2·period·asin(1/amplitude)/π. For example, amplitude 1 and period 0.3
            // give asin(1) = π/2 and phaseShift 0.3.
            this.phaseShift = (float) (period / Math.PI * 2 *
                    Math.max(Math.asin(1 / this.amplitude), 0));
        }

        @Override
        public float getInterpolation(float input) {
            // A sine of the set period, shifted by phaseShift and scaled by amplitude, is damped
            // by 2^(−10·input) around 1. At input 1 the damping factor is 2^−10 ≈ 0.001, so the
            // result ends within amplitude/1024 of 1.
            return (float) (this.amplitude * Math.pow(2, -10 * input) *
                    Math.sin((input - phaseShift) *
                            (Math.PI * 2) / period) + 1);
        }
    }

    public static final class ElasticOutInterpolator implements Interpolator {
        /**
         * The period is fixed at 0.3, and the sine is shifted by a quarter of it, 0.075.
         */
        private float period = 0.3f;

        @Override
        public float getInterpolation(float t) {
            // At t = 0 the sine is sin(−π/2) = −1, so the result is 0. At t = 0.075 the result is
            // 1, and at t = 0.15 it peaks at 1 + 2^−1.5 ≈ 1.35 before the damped wobble settles
            // near 1.
            return (float) (Math.pow(2, -10 * t) * Math.sin((t - period / 4) * (Math.PI * 2) / period) + 1);
        }
    }

    public interface SpannableFormatter {
        /**
         * Called on every animation frame with that frame's float value.
         */
        Spannable formatAnimatedValue(float value);

        /**
         * Called once when the count ends, with the target value.
         */
        Spannable formatFinalValue(float value);
    }

    /**
     * Every callback is empty, so an instance can be passed wherever an Animator listener is
     * required but nothing should happen.
     */
    public static final class EmptyAnimatorListener
            implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Every callback is empty, so an instance can be passed wherever a view Animation listener is
     * required but nothing should happen.
     */
    public static final class EmptyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * 设置弹簧动画的监听器，在回调更新的时候会自动执行applyScale抽象方法。
     */
    public abstract static class ScaleSpringListener implements SpringListener {

        private static void onStart() {
        }

        private static void onEnd() {
        }

        /**
         * Only c forwards spring.getCurrentValue() to applyScale, as a float. the other callbacks are final and empty,
         * so subclasses can react only through applyScale.
         */
        @Override
        public final void onSpringUpdate(Spring spring) {
            applyScale((float) spring.getCurrentValue());
        }

        @Override
        public final void onSpringAtRest(Spring spring) {

        }

        @Override
        public final void onSpringActivate(Spring spring) {

        }

        @Override
        public final void onSpringEndStateChange(Spring spring) {

        }

        /**
         * Receives the spring's current value, cast to float, on each update. createAlphaSpring
         * and createFadeSpring use it for alpha, so the value need not be a scale.
         */
        public abstract void applyScale(float scale);
    }
}
