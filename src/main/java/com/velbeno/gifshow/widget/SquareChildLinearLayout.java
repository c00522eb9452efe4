/*
 * Measures the children of a horizontal LinearLayout as equal squares in one row when the height
 * is unspecified and the width is bounded. The item count and the gap between items come from
 * styled attributes, and the count is never below 1. In that mode each child that is not GONE is
 * measured to the same side length and given the gap as its left margin, except the first. The
 * layout's height then becomes the tallest child plus its vertical margins and the padding. Every
 * other case, including vertical orientation, uses plain LinearLayout measurement.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velbeno.widget.R;

public class SquareChildLinearLayout extends LinearLayout {
    private int itemMargin;
    /**
     * The default of 1 covers the one-argument constructor, which reads no attributes, and this
     * value is the divisor for the item width.
     */
    private int mItemCount = 1;

    public SquareChildLinearLayout(Context context) {
        super(context);
    }

    public SquareChildLinearLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet, 0);
    }

    public SquareChildLinearLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttributes(context, attributeSet, defStyleAttr);
    }

    @RequiresApi(21)
    private SquareChildLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initAttributes(context, attributeSet, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        if (attributeSet != null) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.SquareChildLinearLayout, defStyleAttr, 0);
            this.itemMargin = a.getDimensionPixelSize(R.styleable.SquareChildLinearLayout_sll_item_margin, 0);
            // Counts below 1 are raised to 1, which keeps the divisor non-zero and the number of
            // gaps non-negative.
            this.mItemCount = Math.max(a.getInteger(R.styleable.SquareChildLinearLayout_sll_item_count, 1), 1);
            a.recycle();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Vertical layouts measure normally.
        if (getOrientation() != HORIZONTAL) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Mode 0 is UNSPECIFIED, so the square path runs only when the height is free while the
        // width is EXACTLY or AT_MOST.
        if (specHeightMode == 0 && specWidthMode != 0) {
            measureChildrenSquare(widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    // Splits the available width evenly and measures every visible child as a square of that size.
    private void measureChildrenSquare(int widthMeasureSpec) {
        int totalWidth = resolveSizeAndState(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec, 0);
        int totalChildWidth = (totalWidth - getPaddingLeft()) - getPaddingRight();
        // Gaps lie only between items: three items have two gaps.
        int totalMargin = this.itemMargin * (this.mItemCount - 1);
        int totalMaxHeight = 0;
        // For a width of 300 with no padding, a count of 3 and a gap of 15, the gaps take 30 and
        // each item gets (300 - 30) / 3 = 90 px.
        int itemWidth = totalChildWidth - totalMargin;
        if (this.mItemCount > 0) {
            itemWidth /= this.mItemCount;
        }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Gone children are neither measured nor counted in the height.
                if (child.getVisibility() != View.GONE) {
                    // EXACTLY forces each child to itemWidth on both sides.
                    child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY));
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // The margins are written after measuring and read by LinearLayout's layout
                    // pass. The first child sits flush with the left padding, and the right margin
                    // is cleared so exactly one gap separates each pair.
                    lp.leftMargin = i > 0 ? this.itemMargin : 0;
                    lp.rightMargin = 0;
                    // All children have the same side, so the tallest entry differs only by its
                    // top and bottom margins.
                    totalMaxHeight = Math.max(totalMaxHeight, (itemWidth + lp.topMargin) + lp.bottomMargin);
                }
            }
        setMeasuredDimension(totalWidth, (getPaddingTop() + getPaddingBottom()) + totalMaxHeight);
    }
}
