/*
 * An ImageView that reads anchor offsets from the IconifyTextView attributes and, on each layout,
 * translates itself so its center lands that many pixels from its laid-out left or top edge.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.velbeno.widget.R;

public class IconifyImageView extends ImageView {

    private int mAnchorOffset = 0;
    private int mAnchorOffsetY = 0;

    public IconifyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IconifyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.IconifyTextView);
        mAnchorOffset = a.getDimensionPixelSize(
                R.styleable.IconifyTextView_anchorOffset, 0);
        mAnchorOffsetY = a.getDimensionPixelSize(
                R.styleable.IconifyTextView_anchorOffsetY, 0);
        a.recycle();
    }

    public IconifyImageView(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mAnchorOffset > 0) {
            // With an offset of 20 and a width of 16 the shift is 12, which puts the center at 12
            // + 8 = 20; an offset of 0 or less skips this step and leaves any earlier translation.
            setTranslationX(mAnchorOffset - getWidth() / 2);
        }

        if (mAnchorOffsetY > 0) {
            setTranslationY(mAnchorOffsetY - getHeight() / 2);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Changes only the horizontal anchor, and requests layout only when the value differs so that
     * onLayout applies it again.
     */
    public void setAnchorOffset(int anchorOffset) {
        if (anchorOffset != mAnchorOffset) {
            mAnchorOffset = anchorOffset;
            requestLayout();
        }
    }
}
