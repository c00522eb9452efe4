/*
 * An IconTextButton whose icon is a LottieAnimationView. At construction it reads the
 * lottie_rawRes attribute from the same AttributeSet and keeps the resource id. onFinishInflate
 * then inflates one of two child layouts, depending on the inherited reverse flag, and applies
 * that animation. The static-icon setters are ignored while the icon is animating, so a running
 * animation is not replaced mid-play.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.airbnb.lottie.LottieAnimationView;

public class AnimIconTextButton extends IconTextButton {

    /**
     * Raw resource id of the Lottie animation; 0 means none was set, and onFinishInflate then
     * leaves the icon alone.
     */
    private int animationResId;

    public AnimIconTextButton(Context context) {
        this(context, null);
    }

    public AnimIconTextButton(Context context, @Nullable AttributeSet attrs) {
        // -1 is passed down as the default style attribute, and the next constructor adds -1 as
        // the default style resource.
        this(context, attrs, -1);
    }

    public AnimIconTextButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public AnimIconTextButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Reads Lottie's own styleable from this button's attributes, so a layout can put
        // lottie_rawRes directly on the button.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LottieAnimationView);
        // In edit mode (layout preview) nothing is read and animationResId stays 0.
        if (!this.isInEditMode()) {
            boolean hasRawRes = ta.hasValue(R.styleable.LottieAnimationView_lottie_rawRes);
            boolean hasFileName = ta.hasValue(R.styleable.LottieAnimationView_lottie_fileName);
            ta.hasValue(R.styleable.LottieAnimationView_lottie_url);
            // Declaring both a raw resource and a file name is rejected with
            // IllegalArgumentException before anything is stored.
            if (hasRawRes && hasFileName) {
                throw new IllegalArgumentException("lottie_rawRes and lottie_fileName cannot be used at " +
                        "the same time. Please use only one at once.");
            }

            if (hasRawRes) {
                this.animationResId = ta.getResourceId(R.styleable.LottieAnimationView_lottie_rawRes, 0);
            }
        }
        // The TypedArray is returned to the pool only after the last read from it.
        ta.recycle();
    }

    /**
     * Performs the same attribute read and validation as the four-argument constructor.
     */
    private void applyAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LottieAnimationView);
        if (!this.isInEditMode()) {
            boolean hasRawRes = ta.hasValue(R.styleable.LottieAnimationView_lottie_rawRes);
            boolean hasFileName = ta.hasValue(R.styleable.LottieAnimationView_lottie_fileName);
            ta.hasValue(R.styleable.LottieAnimationView_lottie_url);
            if (hasRawRes && hasFileName) {
                throw new IllegalArgumentException("lottie_rawRes and lottie_fileName cannot be used at " +
                        "the same time. Please use only one at once.");
            }

            if (hasRawRes) {
                this.animationResId = ta.getResourceId(R.styleable.LottieAnimationView_lottie_rawRes, 0);
            }
        }
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        // reverse is inherited from IconTextButton and picks the mirrored layout. Children are
        // attached to this view before super.onFinishInflate runs.
        if (reverse) {
            LayoutInflater.from(getContext()).inflate(R.layout.anim_icon_text_button_reverse, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.anim_icon_text_button, this, true);
        }

        super.onFinishInflate();

        // The stored animation is applied only after super.onFinishInflate, once the icon view
        // exists.
        if (animationResId != 0) {
            getIconView().setAnimation(animationResId);
        }
    }

    /**
     * Stores the id as well, so playIconAnimation reloads this same animation later.
     */
    public void setAnimation(@RawRes int rawRes) {
        this.animationResId = rawRes;
        getIconView().setAnimation(rawRes);
    }

    /**
     * Reloads the animation resource and plays it on the icon.
     */
    public final void playIconAnimation() {
        // The animation is set again before every play, so each call starts from the stored
        // resource.
        getIconView().setAnimation(animationResId);
        getIconView().playAnimation();
    }

    @Override
    public void setIconDrawable(int drawableId) {
        // While the animation runs, the call is dropped rather than deferred, so the icon keeps
        // the animation's frames.
        if (!getIconView().isAnimating()) {
            super.setIconDrawable(drawableId);
        }
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        if (!getIconView().isAnimating()) {
            super.setIconDrawable(drawable);
        }
    }

    @Override
    public final void setSelectorIconDrawable(int defaultDrawableId, int selectorDrawableId) {
        if (!getIconView().isAnimating()) {
            super.setSelectorIconDrawable(defaultDrawableId, selectorDrawableId);
        }
    }

    @Override
    public final void setTintedIconDrawable(int drawableId, int tintColorId, int disabledColorId) {
        if (!getIconView().isAnimating()) {
            super.setTintedIconDrawable(drawableId, tintColorId, disabledColorId);
        }
    }

    @Override
    public LottieAnimationView getIconView() {
        // Casts the inherited icon view; the inflated layout must supply a LottieAnimationView, or
        // this throws ClassCastException.
        return (LottieAnimationView) super.getIconView();
    }
}
