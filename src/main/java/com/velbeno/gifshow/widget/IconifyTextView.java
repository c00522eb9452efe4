/*
 * TextView used as a count badge. setNumber hides it for counts of 0 or below or for an empty
 * string, and shows it otherwise. A positive anchorOffset attribute shifts it horizontally so its
 * center sits at that offset.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.velbeno.utility.StringUtils4;
import com.velbeno.widget.R;

public class IconifyTextView extends SizeAdjustableTextView {
    //该view的中心水平平移到锚点偏移处
    private int mAnchorOffset = 0;


    public IconifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconifyTextView);
        mAnchorOffset = a.getDimensionPixelSize(R.styleable.IconifyTextView_anchorOffset, 0);
        a.recycle();
    }

    public IconifyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IconifyTextView(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.IconifyTextView);
        mAnchorOffset = a.getDimensionPixelSize(R.styleable.IconifyTextView_anchorOffset, 0);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mAnchorOffset > 0) {
            // Offset 40 with width 30 gives a translation of 25, so the center lands at 25 + 15 =
            // 40.
            setTranslationX(mAnchorOffset - getWidth() / 2);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setNumber(int number) {
        // Text is set even for counts that end up hidden.
        setText(String.valueOf(number));
        if (number <= 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void setNumber(String number) {
        // An empty string hides the badge and leaves the previous text in place.
        if (StringUtils4.isEmpty(number)) {
            setVisibility(View.GONE);
        } else {
            setText(number);
            setVisibility(View.VISIBLE);
        }
    }
}
