/*
 * SeekBar that draws an extra drawable from its thumb attribute over the standard drawing, at the
 * horizontal position of the current progress. The three-argument constructor reads the drawable
 * and falls back to a white ColorDrawable if reading throws. onMeasure turns a NoSuchMethodError
 * from the platform measure into a hidden, zero-sized bar.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.velbeno.widget.R;

public class IndicatorSeekBar extends SeekBar {

    private Drawable thumbDrawable;

    /**
     * This constructor reads no attributes, so no extra drawable is drawn.
     */
    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
        try {
            thumbDrawable = a.getDrawable(R.styleable.IndicatorSeekBar_thumb);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                thumbDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
            } catch (Throwable colorError) {
                colorError.printStackTrace();
            }
        }
        a.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (thumbDrawable != null) {
            canvas.save();
            thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
            // x is width × progress / max in integer arithmetic, minus half the drawable's width,
            // so the drawable is centered on the progress point; y is the top padding. Width 300,
            // progress 25 and max 100 give 75 - 10 = 65 for a 20 px drawable, and a max of 0 or
            // less uses 0.
            canvas.translate((getMax() > 0 ? getWidth() * getProgress() / getMax() : 0) - thumbDrawable.getIntrinsicWidth() / 2, getPaddingTop());
            thumbDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (NoSuchMethodError error) {
            // Zero size and GONE keep the bar out of the layout instead of letting the error
            // propagate.
            setMeasuredDimension(0, 0);
            setVisibility(View.GONE);
        }
    }
}
