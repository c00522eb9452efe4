/*
 * Draws text with an optional outline by painting it twice: a fill-and-stroke pass in the stroke
 * color, then a normal fill in the text color. Before each pass the color TextView draws with is
 * replaced through reflection. After the stroke pass the paint style and stroke width are restored
 * so the fill pass draws plain glyphs. Stroke flag, stroke color and text color come from XML
 * attributes. The one-argument constructor reads none of them, so outlining stays off.
 */
package com.velbeno.gifshow.widget.lrc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.velbeno.gifshow.util.DimenUtils;
import com.velbeno.widget.R;

import java.lang.reflect.Field;

public class StrokeTextView extends AppCompatTextView {
    private Paint mPaint;
    private boolean strokeEnabled;
    private int textColor;
    private int strokeColor;
    private int strokeWidth;
    private static final float STROKE_WIDTH = 1.5f;
    private static final int STROKE_MITER = 10;
    private static final int DEFAULT_COLOR = 637534208;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        strokeEnabled = typedArray.getBoolean(R.styleable.StrokeTextView_stroke_text_view_enable_stroke, false);
        strokeColor = typedArray.getColor(R.styleable.StrokeTextView_stroke_text_view_stroke_color, DEFAULT_COLOR);
        textColor = typedArray.getColor(R.styleable.StrokeTextView_stroke_text_view_text_color, -1);
        // The outline width is 1.5 dp converted to pixels for the current display density.
        strokeWidth = DimenUtils.dpToPx(STROKE_WIDTH);
        typedArray.recycle();
        // getPaint returns the TextView's own paint, so the style changes in onDraw take effect in
        // super.onDraw.
        mPaint = getPaint();
        mPaint.setColor(textColor);
        setGravity(Gravity.CENTER);
    }

    private void readStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        strokeEnabled = typedArray.getBoolean(R.styleable.StrokeTextView_stroke_text_view_enable_stroke, false);
        strokeColor = typedArray.getColor(R.styleable.StrokeTextView_stroke_text_view_stroke_color, DEFAULT_COLOR);
        textColor = typedArray.getColor(R.styleable.StrokeTextView_stroke_text_view_text_color, -1);
        strokeWidth = typedArray.getColor(R.styleable.StrokeTextView_stroke_text_view_text_color, DimenUtils.dpToPx(STROKE_WIDTH));
        typedArray.recycle();
    }

    private void initPaint() {
        mPaint = getPaint();
        mPaint.setColor(textColor);
        setGravity(Gravity.CENTER);
    }

    protected void onDraw(Canvas canvas) {
        // With outlining off, the text is drawn once in TextView's usual way.
        if (!strokeEnabled) {
            super.onDraw(canvas);
            return;
        }
        // Draw the stroke first, then the fill on top of it
        setCurrentColor(strokeColor);
        mPaint.setStrokeMiter(STROKE_MITER);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
        setCurrentColor(textColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0.0F);
        mPaint.setFakeBoldText(false);
        super.onDraw(canvas);
    }

    /**
     * If the field cannot be found or set, the failure is ignored and the color stays as it was,
     * so both passes draw in the same color.
     */
    private void setCurrentColor(int color) {
        try {
            Field field = TextView.class.getDeclaredField("mCurTextColor");
            field.setAccessible(true);
            field.set(this, Integer.valueOf(color));
        } catch (NoSuchFieldException e) {
            return;
        } catch (IllegalAccessException e) {
            return;
        }
    }
}
