/*
 * Draws text with an outline by rendering it into an offscreen bitmap the size of the view and
 * copying that bitmap to the screen. needsRedraw marks the bitmap as stale: text changes, size
 * changes, setTextColor and every invalidate set it, and onDraw rebuilds the bitmap only while it
 * is set. If the view has no area, the bitmap is null and normal TextView drawing is used.
 * onMeasure enlarges dimensions that are not exact to leave room for the stroke.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.velbeno.widget.R;

public class StrokedTextView extends SizeAdjustableTextView {
    private boolean needsRedraw;
    /**
     * Matches the view's size, or is null until the view has a positive width and height.
     */
    private Bitmap strokeBitmap;

    @ColorInt
    private int strokeColor;
    private int strokeSize;
    /**
     * Reused across rebuilds and pointed at the current bitmap each time.
     */
    private final Canvas strokeCanvas = new Canvas();
    private final Paint mPaint = new Paint();

    public StrokedTextView(Context context) {
        this(context, null);
    }

    public StrokedTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StrokedTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.strokeColor = 0;
        this.strokeSize = 2;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.StrokedTextView);
        this.strokeColor = obtainStyledAttributes.getColor(R.styleable.StrokedTextView_textStrokeColor, this.strokeColor);
        // Defaults are colour 0 and 2 px when the attributes are absent.
        this.strokeSize = obtainStyledAttributes.getDimensionPixelSize(R.styleable.StrokedTextView_textStrokeSize, this.strokeSize);
        obtainStyledAttributes.recycle();
        this.needsRedraw = true;
        this.mPaint.setAntiAlias(true);
        // The typeface is copied once at construction for the offscreen text paint.
        this.mPaint.setTypeface(getTypeface());
        this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void setStrokeColor(@ColorInt int color) {
        this.strokeColor = color;
    }

    public int getStrokeSize() {
        return this.strokeSize;
    }

    public void setStrokeSize(int size) {
        this.strokeSize = size;
    }

    protected void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(charSequence, start, lengthBefore, lengthAfter);
        this.needsRedraw = true;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            this.strokeBitmap = null;
            return;
        }
        this.needsRedraw = true;
        // Each size change allocates a fresh bitmap and discards the old content, so the flag is
        // set to fill it on the next draw.
        this.strokeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        this.needsRedraw = true;
    }

    // Renders compound drawables, the stroked text and the filled text into an offscreen bitmap when dirty.
    protected void onDraw(Canvas canvas) {
        if (this.strokeBitmap != null) {
            if (this.needsRedraw) {
                int measuredWidth = getMeasuredWidth();
                int measuredHeight = getMeasuredHeight();
                String charSequence = getText().toString();
                Rect rect2 = new Rect();
                Paint paint = getPaint();
                // Text width plus the stroke on both sides: 100 px of text with a 2 px stroke
                // spans 104 px.
                int measureText = ((int) paint.measureText(charSequence)) + this.strokeSize * 2;
                // The height of "x" is used below to centre the text vertically.
                paint.getTextBounds("x", 0, 1, rect2);
                this.strokeCanvas.setBitmap(this.strokeBitmap);
                // Clears the reused bitmap to transparent so earlier text does not show through.
                this.strokeCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                int paddingLeft = getPaddingLeft();
                int paddingTop = getPaddingTop();
                for (Drawable drawable : getCompoundDrawables()) {
                    if (drawable != null) {
                        // Each compound drawable is drawn at its intrinsic size from the top-left
                        // padding corner, whatever side it belongs to.
                        drawable.setBounds(paddingLeft, paddingTop, drawable.getIntrinsicWidth() + paddingLeft, drawable.getIntrinsicHeight() + paddingTop);
                        drawable.draw(this.strokeCanvas);
                    }
                }
                // The text is right-aligned: a width of 200, right padding of 10, a 104 px span
                // and a 2 px stroke give x = 84.
                int paddingRight = ((measuredWidth - getPaddingRight()) - measureText) - this.strokeSize;
                // Places the baseline half an x-height below the middle, plus the stroke. An
                // x-height of 20 in a 60 px view gives (20 + 60) / 2 + 2 = 42.
                int height = ((rect2.height() + measuredHeight) / 2) + this.strokeSize;
                this.mPaint.setStrokeWidth((float) this.strokeSize);
                this.mPaint.setColor(this.strokeColor);
                this.mPaint.setTextSize(getTextSize());
                // The stroke pass draws wider glyphs in the stroke colour first.
                this.strokeCanvas.drawText(charSequence, (float) paddingRight, (float) height, this.mPaint);
                this.mPaint.setStrokeWidth(0.0f);
                ColorStateList textColors = getTextColors();
                // The fill uses the text colour for the current drawable state, or 0 (transparent)
                // if no state matches, drawn over the middle of the stroke.
                this.mPaint.setColor(textColors.getColorForState(getDrawableState(), 0));
                this.strokeCanvas.drawText(charSequence, (float) paddingRight, (float) height, this.mPaint);
                this.needsRedraw = false;
            }
            // The cached bitmap is drawn at the origin in place of TextView's own text drawing.
            canvas.drawBitmap(this.strokeBitmap, 0.0f, 0.0f, null);
            return;
        }
        super.onDraw(canvas);
    }

    // Adds room for the stroke on each non-exact dimension.
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int specHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        if (specWidthMode != View.MeasureSpec.EXACTLY) {
            // A 2 px stroke adds 8 px to a width that is not EXACTLY, and the same applies to the
            // height below.
            measuredWidth += this.strokeSize * 4;
        }
        int measuredHeight = getMeasuredHeight();
        if (specHeightMode != View.MeasureSpec.EXACTLY) {
            measuredHeight += this.strokeSize * 4;
        }
        // The measured size is set again only when a dimension actually grew.
        if (measuredWidth != getMeasuredWidth() || measuredHeight != getMeasuredHeight()) {
            super.setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    public void invalidate() {
        super.invalidate();
        // Any invalidate, including ones the framework issues, marks the bitmap stale, so every
        // requested redraw rebuilds it.
        this.needsRedraw = true;
    }
}
