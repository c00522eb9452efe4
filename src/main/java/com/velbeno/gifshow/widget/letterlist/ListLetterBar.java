/*
 * Draws the 27 index symbols, '#' then A to Z, in equal-height rows down the view and turns
 * touches into letter selections. While a finger moves, the row under it is computed from the
 * touch's y position and the listener hears each newly entered letter once. On release or cancel
 * the listener receives null and the selection is cleared. Every touch is consumed, so touches
 * never reach views beneath the bar.
 */
package com.velbeno.gifshow.widget.letterlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velbeno.utility.ViewUtil;

public final class ListLetterBar extends View {
    private static String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private OnLetterChangedListener letterListener;
    private Paint mPaint;
    /**
     * Index of the letter under the finger, or -1 when nothing is touched; used to suppress repeat
     * callbacks for the same row.
     */
    private int selectedIndex = -1;

    public ListLetterBar(Context context) {
        super(context);
        init(context);
    }

    public ListLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cw = getWidth() / 2;
        // Each symbol gets an equal slice of the height, e.g. 540 px tall gives 20 px rows.
        int itemHeight = getHeight() / this.LETTERS.length;
        float size = itemHeight * 0.7f;
        // Text size only shrinks to 70% of a row and never grows back past it, e.g. a 20 px row
        // caps the size at 14 px.
        if (mPaint.getTextSize() >= size) {
            this.mPaint.setTextSize(size);
        }
        for (int i = 0; i < this.LETTERS.length; i++) {
            // Despite its name this is the left edge: half the width minus half the text width,
            // which centers each symbol horizontally.
            float textRight = cw - this.mPaint.measureText(this.LETTERS[i]) / 2.0f;
            // The baseline sits at the bottom of row i, so symbol i fills the slice from
            // i*itemHeight to (i+1)*itemHeight.
            canvas.drawText(this.LETTERS[i], textRight, itemHeight * i + itemHeight, this.mPaint);
        }
    }

    public final boolean dispatchTouchEvent(MotionEvent event) {
        OnLetterChangedListener onLetterChangedListener = this.letterListener;
        // Reporting null tells the listener the touch has ended.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (onLetterChangedListener != null) {
                    onLetterChangedListener.onLetterChanged(null);
                }
                this.selectedIndex = -1;
                invalidate();
                break;
            }
            default: {
                // Maps y to a row, e.g. y = 110 on a 540 px view gives 110/540*27 = 5.5, truncated
                // to 5, which is "E".
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Touches above or below the bar fall outside 0..26 and are ignored, as is staying
                // on the same row.
                if (selectedIndex != index && index >= 0 && index < LETTERS.length) {
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(this.LETTERS[index]);
                    }
                    this.selectedIndex = index;
                    invalidate();
                }
            }
        }
        return true;
    }

    final void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.letterListener = listener;
    }

    private void init(Context context) {
        this.mPaint = new Paint();
        this.mPaint.setTextSize(ViewUtil.dip2px(context, 10.0f));
        this.mPaint.setColor(Color.rgb(56, 111, 194));
        this.mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.mPaint.setAntiAlias(true);
    }

    interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
