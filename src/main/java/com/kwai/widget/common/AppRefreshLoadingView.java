/*
 * Pull-to-refresh header that tracks three states (none, refreshing, expanded) and moves the
 * refresh target's translationY with three ValueAnimators. c expands to the refresh height, d
 * resets to 0, and F settles after a release. Each of these cancels the other animators first, so
 * only one drives the target at a time, and dB cancels all three. Every animation frame also calls
 * a(), which positions this header and the loading indicator from the same offset.
 */
package com.kwai.widget.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lsjwzh.widget.PullToRefreshContainer;

public class AppRefreshLoadingView extends FrameLayout implements PullToRefreshContainer.IRefreshLoadingView {
    public static final int STATE_NONE = 0; // 未刷新
    public static final int STATE_REFRESHING = 1; // 刷新中
    public static final int STATE_EXPANDED = 2; // 展开状态
    /**
     * Non-null while a settle runs; F does not start a second one until it ends or is cancelled.
     */
    ValueAnimator settleAnimator;
    /**
     * F moves this between states, and d returns it to STATE_NONE.
     */
    int mState = STATE_NONE;
    private ValueAnimator expandAnimator;
    private ValueAnimator resetAnimator;
    private boolean refreshPending = false;
    private ImageLoadingView loadingView;

    public AppRefreshLoadingView(@NonNull Context context) {
        super(context);
        init();
    }

    public AppRefreshLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppRefreshLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = 21)
    public AppRefreshLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflated during construction so that loadingView can be found immediately.
        LayoutInflater.from(getContext()).inflate(R.layout.loading_header, this, true);
        loadingView = findViewById(R.id.loadingView);
    }

    @Override
    public final void c(final View refreshTargetView, final Runnable onEnd) {
        cancelResetAnimator();
        cancelSettleAnimator();
        if (expandAnimator == null) {
            expandAnimator = ObjectAnimator.ofInt(0, getRefreshHeight());
            expandAnimator.addUpdateListener(animation -> applyExpandOffset(refreshTargetView, animation));
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    // The field is cleared before onEnd runs, so onEnd can start a new expand.
                    // ValueAnimator.cancel() also dispatches onAnimationEnd, so onEnd also runs
                    // when another method cancels this animation.
                    expandAnimator = null;
                    if (onEnd != null) {
                        onEnd.run();
                    }
                }
            });
            expandAnimator.start();
        }
    }

    /**
     * 将动画偏移应用到视图上
     */
    private void applyExpandOffset(final View refreshTargetView, ValueAnimator animation) {
        a((int) animation.getAnimatedValue(), MoveType.ANIMATION);
        refreshTargetView.setTranslationY((int) animation.getAnimatedValue());
    }


    /**
     * Reset刷新
     */
    @Override
    public final void d(final View refreshTargetView, final Runnable onEnd) {
        cancelExpandAnimator();
        cancelSettleAnimator();
        // The state is set to NONE first, so a() leaves the loading progress untouched during this
        // animation and it is zeroed only at the end.
        mState = STATE_NONE;

        if (resetAnimator == null) {
            // Starts from the target's current offset, not from the refresh height.
            resetAnimator = ObjectAnimator.ofInt((int) refreshTargetView.getTranslationY(), 0);
            resetAnimator.addUpdateListener(
                    animation -> applyAnimatedOffset(refreshTargetView, animation));
            resetAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    resetAnimator = null;
                    // Pins the exact final offset and clears the progress; this also happens when
                    // the animation is cancelled.
                    refreshTargetView.setTranslationY(0);
                    loadingView.setProgress(0f);
                    if (onEnd != null) {
                        onEnd.run();
                    }
                }
            });
            resetAnimator.start();
        }
    }

    /**
     * 直接应用
     */
    private void applyAnimatedOffset(final View refreshTargetView, ValueAnimator animation) {
        a((int) animation.getAnimatedValue(), MoveType.ANIMATION);
        refreshTargetView.setTranslationY((int) animation.getAnimatedValue());
    }

    public int getPullToExpandTriggerHeight() {
        // F enters the expanded branch only when translationY reaches Integer.MAX_VALUE.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getRefreshTriggerHeight() {
        // The refresh trigger height and the refresh height are both this header's current height.
        return getHeight();
    }

    @Override
    public float getPullProgress() {
        return loadingView.getProgress();
    }

    public int getRefreshHeight() {
        return getHeight();
    }

    @Override
    public final void dB() {
        cancelResetAnimator();
        cancelExpandAnimator();
        cancelSettleAnimator();
    }


    @Override
    public final void a(int offsetY, MoveType type) {
        if (mState != STATE_REFRESHING) {
            setTranslationY(Math.max(offsetY - getRefreshHeight(), 0));
            offsetY = Math.min(offsetY, getRefreshHeight());
            float p = offsetY * 1f / loadingView.getHeight();
            loadingView.setTranslationY(loadingView.getHeight() * (p - 1f) / 2);
            // Progress is skipped only for animated moves in STATE_NONE, which is the case during
            // d's reset.
            if (type != MoveType.ANIMATION || mState != STATE_NONE) {
                loadingView.setProgress(offsetY * 1f / getRefreshHeight());
            }
        } else {
            // While refreshing, the header only slides: offsetY 200 puts it at 0 and offsetY 0
            // puts it at -200.
            setTranslationY(offsetY - getRefreshHeight());
        }
    }

    /**
     * Settle scroll logic,矫正滑动状态
     */
    @Override
    public final boolean F(final View refreshTargetView) {
        cancelExpandAnimator();
        cancelResetAnimator();
        if (settleAnimator == null) {
            int translateTO;
            if (mState == STATE_NONE && refreshTargetView.getTranslationY() >= getPullToExpandTriggerHeight()) {
                translateTO = getScrollViewHeight();
                mState = STATE_EXPANDED;
            } else if (mState == STATE_EXPANDED) {
                mState = STATE_NONE;
                translateTO = 0;
            } else {
                // 滑到顶部，刷新状态发生了变化
                translateTO = getRefreshHeight();
                mState = STATE_REFRESHING;
                loadingView.startLoadingAnim();
            }

            settleAnimator = ObjectAnimator.ofInt((int) refreshTargetView.getTranslationY(), translateTO);
            settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    a((int) animation.getAnimatedValue(), MoveType.ANIMATION);
                    refreshTargetView.setTranslationY((int) animation.getAnimatedValue());
                }
            });

            final int finalTranslateTO = translateTO;
            settleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    settleAnimator = null;
                    // Reapplies the exact target, because the last animated frame or a cancel can
                    // leave the offset short.
                    a(finalTranslateTO, MoveType.ANIMATION);
                    refreshTargetView.setTranslationY(finalTranslateTO);
                }
            });
            settleAnimator.start();
        }

        return mState == STATE_REFRESHING;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private int getScrollViewHeight() {
        // Requires a parent and a grandparent view; the grandparent's height is the expanded
        // offset.
        return ((View) getParent().getParent()).getHeight();
    }

    private void cancelSettleAnimator() {
        if (settleAnimator != null) {
            // cancel() also runs the end listener, which snaps the target to that animation's
            // destination before the field is cleared here.
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private void cancelExpandAnimator() {
        if (expandAnimator != null) {
            expandAnimator.cancel();
            expandAnimator = null;
        }
    }

    private void cancelResetAnimator() {
        if (resetAnimator != null) {
            resetAnimator.cancel();
            resetAnimator = null;
        }
    }
}
