/*
 * Draws a drawable inline in text, sized by default to a square of the paint's interline spacing
 * or else to a fixed rectangle, and centred vertically in the font's line box. getSize and draw
 * both go through obtainDrawable, which sizes the drawable and caches it behind a weak reference,
 * so later calls reuse the same bounds. Size settings only take effect when no cached drawable is
 * held. getSize reports the drawable's right bound as the advance width and fills fm with the
 * paint's own font metrics.
 */
package com.velbeno.gifshow.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public final class FittedImageSpan extends ImageSpan {
    /**
     * When true, obtainDrawable sizes the drawable from the font; when false, fixedBounds is used
     * if set.
     */
    private boolean autoSize = true;
    private Object mTag;

    // cache
    private WeakReference<Drawable> drawableRef;
    /**
     * Reused by draw so no metrics object is allocated per frame.
     */
    private FontMetricsInt fontMetrics = new FontMetricsInt();
    /**
     * Null until setFixedSize; only read when autoSize is false.
     */
    private Rect fixedBounds;

    private FittedImageSpan(Drawable b, String source) {
        // The alignment passed here does not decide placement, because draw computes its own
        // vertical offset.
        super(b, source, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    private FittedImageSpan setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
        return this;
    }

    private FittedImageSpan setFixedSize(int w, int h) {
        // For example, setFixedSize(40, 30) gives bounds (0, 0, 40, 30) on the next uncached
        // obtainDrawable.
        this.autoSize = false;
        fixedBounds = new Rect(0, 0, w, h);
        return this;
    }

    private FittedImageSpan setTag(Object tag) {
        this.mTag = tag;
        return this;
    }

    private Object getTag() {
        return mTag;
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        Drawable d = obtainDrawable(paint);
        Rect r = d.getBounds();

        if (fm != null) {
            paint.getFontMetricsInt(fm);
            fm.ascent = fm.ascent;
            fm.descent = fm.descent;
            fm.top = fm.top;
            fm.bottom = fm.bottom;
        }

        // Bounds always start at x = 0, so the right edge equals the width taken in the line.
        return r.right;
    }

    @Override
    public final void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = obtainDrawable(paint);

        if (paint instanceof TextPaint) {
            final TextPaint textPaint = (TextPaint) paint;
            // Passes the text's drawable state on, so a stateful drawable matches the text's
            // state.
            b.setState(textPaint.drawableState);
        }

        // The return value is the paint's interline spacing, used below as the line height to
        // centre in.
        final int fontHeight = paint.getFontMetricsInt(fontMetrics);

        // Ascent is negative, so this is the top of the ascent area above the baseline y.
        final int baseline = y + fontMetrics.ascent;

        final int imageHeight = b.getBounds().bottom - b.getBounds().top;
        // For example, fontHeight 40 and imageHeight 30 give transY 5, leaving 5 px above and
        // below the image.
        final int transY = (fontHeight - imageHeight) / 2;

        canvas.save();

        // The drawable draws at its own bounds origin, so translating places it; save and restore
        // keep the canvas unchanged for the following text.
        canvas.translate(x, baseline + transY);
        b.draw(canvas);
        canvas.restore();
    }

    private Drawable obtainDrawable(Paint paint) {
        // The weak reference may have been cleared, in which case the drawable is fetched and
        // sized again.
        Drawable drawable = (drawableRef != null) ? drawableRef.get() : null;

        if (drawable == null) {
            drawable = getDrawable();
            if (autoSize) {
                // With a null argument only the interline spacing is returned; for example 42
                // gives a 42x42 square.
                final int size = paint.getFontMetricsInt(null);
                drawable.setBounds(0, 0, size, size);
            } else if (fixedBounds != null) {
                drawable.setBounds(fixedBounds);
            }
            drawableRef = new WeakReference<>(drawable);
        }

        return drawable;
    }
}
