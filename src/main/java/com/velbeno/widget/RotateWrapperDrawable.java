/*
 * Wraps one child drawable and draws it rotated about a pivot point, with the angle linearly
 * interpolated between fromDegrees and toDegrees according to the drawable level. All settings
 * live in RotateState, a ConstantState whose newDrawable builds copies, each with its own child
 * recreated from the child's constant state. Alpha, color filter, tint, padding, visibility, state
 * and bounds calls are forwarded to the child when one is set. Invalidate and schedule callbacks
 * from the child are re-sent with this wrapper as the source. onLevelChange stores the current
 * angle, and draw then reads it.
 */
package com.velbeno.widget;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A Drawable that can rotate another Drawable.
 * The rotation angle is interpolated between the from and to degrees
 * according to the current level.
 */
public final class RotateWrapperDrawable extends Drawable implements Drawable.Callback {



    /**
     * Guards mutate so the child is mutated at most once for each wrapper.
     */
    private boolean mMutated;

    /*package*/ final RotateState state;

    /**
     * <p>Create a new rotating drawable with no wrapped drawable.</p>
     */
    public RotateWrapperDrawable() {
        // A null source state yields the defaults: a pivot at the centre (0.5, 0.5) relative to
        // size, a sweep from 0 to 360 degrees, and no child.
        this(null, null);
    }

    private RotateWrapperDrawable(RotateState state, Resources res) {
        // Always builds a fresh RotateState. When a source state is given, its settings are copied
        // and the child is recreated from the child's constant state, so a copy does not hold the
        // same child instance.
        this.state = new RotateState(state, this, res);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The pivot is measured from the child's top-left corner. A relative pivot is a fraction
        // of the child size, so width 100 and mPivotX 0.5 give px = 50. An absolute pivot is used
        // as a pixel offset. Adding bounds.left and bounds.top turns the pivot into canvas
        // coordinates.
        final RotateState st = state;
        final Drawable d = st.mDrawable;
        if (d == null) {
            return;
        }
        final Rect bounds = d.getBounds();

        final int w = bounds.right - bounds.left;
        final int h = bounds.bottom - bounds.top;

        final float px = st.pivotXRelative ? (w * st.mPivotX) : st.mPivotX;
        final float py = st.pivotYRelative ? (h * st.mPivotY) : st.mPivotY;

        // Saving and restoring the canvas keeps the rotation from affecting anything drawn on the
        // same canvas afterwards.
        final int saveCount = canvas.save();
        canvas.rotate(st.currentDegrees, px + bounds.left, py + bounds.top);
        d.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Sets the wrapped drawable.
     *
     * @param drawable A Drawable object, or null to delete it.
     */
    private void setDrawable(Drawable drawable) {
        // The identity check skips detaching and reattaching the same drawable. The old child's
        // callback is cleared so it stops invalidating this wrapper.
        if (state.mDrawable != drawable) {
            if (state.mDrawable != null) {
                state.mDrawable.setCallback(null);
            }

            state.mDrawable = drawable;

            if (drawable != null) {
                // Attaching this wrapper as the callback routes the child's invalidations through
                // invalidateDrawable below.
                drawable.setCallback(this);
            }
        }
    }

    /**
     * Returns the wrapped Drawable.
     *
     * @return A Drawable, or null if not set.
     */
    private Drawable getDrawable() {
        return state.mDrawable;
    }


    @Override
    public final int getChangingConfigurations() {
        // Merges the configuration masks of the superclass, the saved state and the child. A
        // missing child contributes 0.
        return super.getChangingConfigurations()
                | state.mChangingConfigurations
                | (state.mDrawable != null ? state.mDrawable.getChangingConfigurations() : 0);
    }

    @Override
    public final void setAlpha(int alpha) {
        if (state.mDrawable != null) {
            state.mDrawable.setAlpha(alpha);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public final int getAlpha() {
        // Falls back to the base Drawable value when there is no child.
        return state.mDrawable != null ? state.mDrawable.getAlpha() : super.getAlpha();
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        if (state.mDrawable != null) {
            state.mDrawable.setColorFilter(cf);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void setTintList(ColorStateList tint) {
        if (state.mDrawable != null) {
            state.mDrawable.setTintList(tint);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void setTintMode(PorterDuff.Mode tintMode) {
        if (state.mDrawable != null) {
            state.mDrawable.setTintMode(tintMode);
        }
    }

    @Override
    public final int getOpacity() {
        // With no child nothing is drawn, so the drawable reports itself as transparent.
        return state.mDrawable != null ? state.mDrawable.getOpacity() : PixelFormat.TRANSPARENT;
    }

    /**
     * Resets the start angle to 0. Like the setters below, it invalidates only when the value
     * actually changes.
     */
    private void resetFromDegrees() {
        if (state.fromDegrees != 0.0f) {
            state.fromDegrees = 0.0f;
            invalidateSelf();
        }
    }

    private float getFromDegrees() {
        return state.fromDegrees;
    }

    /**
     * Resets the end angle to 360, a full turn across the level range.
     */
    private void resetToDegrees() {
        if (state.toDegrees != 360.0f) {
            state.toDegrees = 360.0f;
            invalidateSelf();
        }
    }

    private float getToDegrees() {
        return state.toDegrees;
    }

    private void setPivotX(float pivotX) {
        if (state.mPivotX != pivotX) {
            state.mPivotX = pivotX;
            invalidateSelf();
        }
    }

    private float getPivotX() {
        return state.mPivotX;
    }

    /**
     * The relative flag decides whether draw multiplies the pivot by the child's width (a
     * fraction) or uses it directly (pixels).
     */
    private void setPivotXRelative(boolean relative) {
        if (state.pivotXRelative != relative) {
            state.pivotXRelative = relative;
            invalidateSelf();
        }
    }

    private boolean isPivotXRelative() {
        return state.pivotXRelative;
    }

    private void setPivotY(float pivotY) {
        if (state.mPivotY != pivotY) {
            state.mPivotY = pivotY;
            invalidateSelf();
        }
    }

    private float getPivotY() {
        return state.mPivotY;
    }

    private void setPivotYRelative(boolean relative) {
        if (state.pivotYRelative != relative) {
            state.pivotYRelative = relative;
            invalidateSelf();
        }
    }

    private boolean isPivotYRelative() {
        return state.pivotYRelative;
    }

    @Override
    public final boolean canApplyTheme() {
        // RotateState.canApplyTheme always returns false, so the answer comes from the superclass.
        return (state != null && state.canApplyTheme()) || super.canApplyTheme();
    }

    @Override
    public final void applyTheme(Resources.Theme t) {
    }

    /**
     * The child's request is re-sent with this wrapper as the source. The host then redraws the
     * wrapper, which draws the child rotated. Scheduling below follows the same rule.
     */
    @Override
    public final void invalidateDrawable(Drawable who) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

    @Override
    public final boolean getPadding(Rect padding) {
        return state.mDrawable != null ? state.mDrawable.getPadding(padding)
                : super.getPadding(padding);
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart) {
        // The child's visibility is updated, but the return value comes only from the superclass.
        if (state.mDrawable != null) {
            state.mDrawable.setVisible(visible, restart);
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public final boolean isStateful() {
        // Returns false when there is no child.
        return state.mDrawable != null && state.mDrawable.isStateful();
    }

    @Override
    protected final boolean onStateChange(int[] state) {
        final boolean changed = this.state.mDrawable != null
                && this.state.mDrawable.setState(state);
        // Reapplies the wrapper bounds to the child after the child's state changes.
        onBoundsChange(getBounds());
        return changed;
    }

    /**
     * The level is mapped to a fraction of MAX_LEVEL. For example, level 5000 with from 0 and to
     * 360 gives 0 + 360 * 0.5 = 180 degrees. This method always invalidates and returns true, even
     * when the angle is unchanged.
     */
    @Override
    protected final boolean onLevelChange(int level) {
        if (state.mDrawable != null) {
            state.mDrawable.setLevel(level);
        }
        onBoundsChange(getBounds());
        state.currentDegrees = state.fromDegrees +
                (state.toDegrees - state.fromDegrees) * (level / MAX_LEVEL);
        invalidateSelf();
        return true;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        // The child gets exactly the wrapper's bounds, and draw computes the pivot from those same
        // bounds.
        if (state.mDrawable != null) {
            state.mDrawable.setBounds(bounds.left, bounds.top, bounds.right,
                    bounds.bottom);
        }
    }

    @Override
    public final int getIntrinsicWidth() {
        // -1 means the drawable has no intrinsic size.
        return state.mDrawable != null ? state.mDrawable.getIntrinsicWidth() : -1;
    }

    @Override
    public final int getIntrinsicHeight() {
        return state.mDrawable != null ? state.mDrawable.getIntrinsicHeight() : -1;
    }

    @Override
    public final ConstantState getConstantState() {
        // The state is shared only if the child can be rebuilt from its own constant state. The
        // configuration mask is refreshed before the state is returned.
        if (state.canConstantState()) {
            state.mChangingConfigurations = getChangingConfigurations();
            return state;
        }
        return null;
    }

    @Override
    public final void inflate(Resources r, XmlPullParser parser, AttributeSet attrs,
                              Resources.Theme theme) throws XmlPullParserException, IOException {
    }

    @Override
    public final Drawable mutate() {
        // The child is mutated only once, and only when the superclass mutate returns this same
        // instance.
        if (!mMutated && super.mutate() == this) {
            if (state.mDrawable != null) {
                state.mDrawable.mutate();
            }
            mMutated = true;
        }
        return this;
    }

    /**
     * Holds everything needed to rebuild the drawable: the child, the pivot, the angle range and
     * the current angle.
     */
    static final class RotateState extends ConstantState {

        int[] mThemeAttrs;
        int mChangingConfigurations;

        Drawable mDrawable;

        boolean pivotXRelative = true;
        float mPivotX = 0.5f;
        boolean pivotYRelative = true;
        float mPivotY = 0.5f;

        /**
         * currentDegrees is the angle draw uses; it is written by onLevelChange and copied into
         * new states.
         */
        float fromDegrees = 0f;
        float toDegrees = 360f;
        float currentDegrees = 0f;

        /**
         * Cache for canConstantState: mChecked records whether mCanConstantState has been
         * computed.
         */
        boolean mCanConstantState;
        boolean mCheckedConstantState;

        /**
         * When orig is null, every field keeps the default declared above.
         */
        RotateState(RotateState orig, RotateWrapperDrawable owner, Resources res) {
            if (orig != null) {
                // Perform a shallow copy and copy references to
                // mutable state.
                mThemeAttrs = orig.mThemeAttrs;
                mChangingConfigurations = orig.mChangingConfigurations;

                if (res != null) {
                    // The child is recreated from its constant state, using res when one is
                    // supplied.
                    mDrawable = orig.mDrawable.getConstantState().newDrawable(res);
                } else {
                    mDrawable = orig.mDrawable.getConstantState().newDrawable();
                }

                // The new child is attached to its owner and given the source child's bounds and
                // level, so the copy draws the same way.
                mDrawable.setCallback(owner);
                mDrawable.setBounds(orig.mDrawable.getBounds());
                mDrawable.setLevel(orig.mDrawable.getLevel());

                pivotXRelative = orig.pivotXRelative;
                mPivotX = orig.mPivotX;
                pivotYRelative = orig.pivotYRelative;
                mPivotY = orig.mPivotY;
                fromDegrees = orig.fromDegrees;
                toDegrees = orig.toDegrees;
                currentDegrees = orig.currentDegrees;

                // Marks the state as shareable without running the lazy check again, because the
                // child was just created from a constant state.
                mCanConstantState = mCheckedConstantState = true;
            }
        }

        @Override
        public final boolean canApplyTheme() {
            return false;
        }

        @Override
        public final Drawable newDrawable() {
            return new RotateWrapperDrawable(this, null);
        }

        @Override
        public final Drawable newDrawable(Resources res) {
            return new RotateWrapperDrawable(this, res);
        }

        @Override
        public final int getChangingConfigurations() {
            return mChangingConfigurations;
        }

        /**
         * Computed lazily on the first call and cached afterwards. Sharing requires a child with a
         * non-null constant state.
         */
        private boolean canConstantState() {
            if (!mCheckedConstantState) {
                mCanConstantState = mDrawable != null && mDrawable.getConstantState() != null;
                mCheckedConstantState = true;
            }

            return mCanConstantState;
        }
    }

    /**
     * Drawable levels run from 0 to 10000. Keeping this constant a float makes level / MAX_LEVEL a
     * fractional division instead of an integer one.
     */
    private static final float MAX_LEVEL = 10000.0f;

}
