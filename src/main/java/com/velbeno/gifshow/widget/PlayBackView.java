/*
 * Shows one of three stacked image buttons (play, loading, stop) inside a ViewGroup, chosen by a
 * Status value. The buttons are built in onFinishInflate and added in the same order as the Status
 * constants, so each child's index equals the ordinal of its status. showStatus and onLayout both
 * rely on that match. Each button swaps its background between a pressed and a normal drawable,
 * and the loading button reports its visibility changes to a listener. Children are created only
 * on inflation, so layout and status changes assume the view came from XML.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.velbeno.widget.R;

public class PlayBackView extends ViewGroup {
    /**
     * One full turn of the loading spinner takes 800 ms and goes from 0 to 360 degrees around the
     * button's centre, which is 0.5 of its width and height.
     */
    private static final int DURATION = 800;
    private static final float ROTATE_FROM = 0.0f;
    private static final float ROTATE_TO = 360.0f;
    private static final float PIVOT_FRACTION = 0.5f;

    enum Status {
        PLAY,
        LOADING,
        PAUSE
    }

    /**
     * Holds the status last shown; onFinishInflate resets it to PLAY.
     */
    private Status status = Status.PLAY;
    private ImageView playButton;
    /**
     * Package-private, unlike the other two buttons, so other classes in this package can reach
     * it.
     */
    ImageView loadingButton;
    private ImageView stopButton;

    public PlayBackView(Context context) {
        this(context, null);
    }

    public PlayBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.playButton = createButton(getContext(), R.drawable.edit_music_btn_play_pressed, R.drawable.edit_music_btn_play_normal, null);
        // Only the loading button gets a visibility listener; the other two pass null, which the
        // setVisibility override in createButton checks for.
        this.loadingButton = createButton(getContext(), R.drawable.edit_music_btn_loading_pressed, R.drawable.edit_music_btn_loading_normal, new SpinningVisibilityListener(this));
        this.stopButton =  createButton(getContext(), R.drawable.edit_music_btn_stop_pressed, R.drawable.edit_music_btn_stop_normal, null);
        // The add order must match the Status ordinals: PLAY is child 0, LOADING is child 1, and
        // PAUSE, shown by the stop button, is child 2.
        addView(this.playButton);
        addView(this.loadingButton);
        addView(this.stopButton);
        // Starts with the play button visible and the other two hidden.
        showStatus(Status.PLAY);
        this.status = Status.PLAY;
    }

    private void setLoadingSpinning(boolean spinning) {
        if (spinning) {
            // RELATIVE_TO_SELF with 0.5 pivots the rotation on the button's centre. With INFINITE
            // repeats and a linear interpolator, it turns at a constant 360 degrees per 800 ms
            // until cleared.
            Animation rotate = new RotateAnimation(ROTATE_FROM, ROTATE_TO, Animation.RELATIVE_TO_SELF, PIVOT_FRACTION, Animation.RELATIVE_TO_SELF, PIVOT_FRACTION);
            rotate.setDuration(DURATION);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            this.loadingButton.startAnimation(rotate);
            return;
        }
        // Clearing stops the endless animation and leaves the button unrotated.
        this.loadingButton.clearAnimation();
    }

    private ImageView createButton(Context context, @DrawableRes int pressedId, @DrawableRes int normalId, VisibilityListener visibilityListener) {
        ImageView imageView = new AppCompatImageView(context) {
            @Override
            public final void setVisibility(int visibility) {
                // The old value is read before super changes it, so the listener fires only on a
                // real change. Setting VISIBLE twice notifies once, with true, while going from
                // GONE to INVISIBLE still notifies, with false.
                int oldVisibility = getVisibility();
                super.setVisibility(visibility);
                if (visibility != oldVisibility && visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(visibility == VISIBLE);
                }
            }
        };

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        StateListDrawable bg = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state. It must therefore come after the pressed entry, or the pressed image would never
        // show.
        bg.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(pressedId));
        bg.addState(new int[0], getResources().getDrawable(normalId));
        imageView.setBackground(bg);
        return imageView;
    }

    interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinite rotation once the view leaves the window.
        this.loadingButton.clearAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the first three children, one per Status, are placed, and each covers the whole
        // view; the buttons overlap, so visibility decides which one shows.
        for (int i = 0; i < Status.values().length; i++) {
            getChildAt(i).layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    private void showPlay() {
        showStatus(Status.PLAY);
        this.status = Status.PLAY;
    }

    private void showLoading() {
        showStatus(Status.LOADING);
        this.status = Status.LOADING;
    }

    private void showPause() {
        showStatus(Status.PAUSE);
        this.status = Status.PAUSE;
    }

    /**
     * Returns the status last recorded by onFinishInflate or a show method; it is not read back
     * from the children's visibility.
     */
    public Status getStatus() {
        return this.status;
    }

    /**
     * Shows the child whose index equals the status ordinal and hides the others. For example,
     * LOADING (ordinal 1) leaves only the loading button visible.
     */
    private void showStatus(Status status) {
        for (int i = 0; i < Status.values().length; i++) {
            getChildAt(i).setVisibility(i == status.ordinal() ? 0 : 8);
        }
    }
}
