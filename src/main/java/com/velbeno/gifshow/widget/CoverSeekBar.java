/*
 * Implements a horizontal seek bar that draws a thumb bitmap at a position across the view's width
 * and shades the areas left and right of it with translucent black. Touch events move thumbRect,
 * clamped inside the view, and derive mProgress as left / (width - thumbWidth). onLayout maps the
 * stored progress back to a thumb position. A registered listener hears start on down, progress on
 * move, up or cancel, and stop on up or cancel. buildThumb creates thumbRect, so init calls it
 * before any layout or touch can read it.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.velbeno.widget.R;

public class CoverSeekBar extends View {

    private int mThumbWidth;
    private int thumbHeight;
    private float mProgress;
    private Paint mPaint;
    private Bitmap thumbBitmap;
    private int touchOffset;
    private Rect thumbRect;
    private OnCoverSeekBarChangeListener changeListener;

    public static interface OnCoverSeekBarChangeListener {
        void onStartTracking();

        void onStopTracking();

        void onProgressChanged();
    }

    private Rect leftRect = new Rect();
    private Rect rightRect = new Rect();

    public CoverSeekBar(Context context) {
        super(context);
        this.init(context);
    }

    public CoverSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public CoverSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Turns progress back into a pixel offset. For example, progress 0.5, width 500 and thumb
        // 100 give left 200.
        thumbRect.offsetTo((int) (mProgress * (this.getWidth() - thumbRect.width())), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (thumbBitmap != null) {
            canvas.drawBitmap(thumbBitmap, null, thumbRect, null);

            // Each shade is drawn only when there is uncovered space on that side of the thumb.
            if (thumbRect.left > 0) {
                leftRect.set(0, 0, thumbRect.left, getHeight());
                canvas.drawRect(leftRect, mPaint);
            }

            if (thumbRect.right < getWidth()) {
                rightRect.set(thumbRect.right, 0, getWidth(), getHeight());
                canvas.drawRect(rightRect, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar still consumes the gesture but ignores it.
        if (!this.isEnabled()) {
            return true;
        }

        int x = (int) event.getX();
        int curPos = thumbRect.left;
        int thumbWidth = thumbRect.width();

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // A touch outside the thumb centers it under the finger
                if (x - curPos < 0 || x - curPos > thumbWidth) {
                    touchOffset = thumbWidth / 2;
                    thumbRect.offsetTo(
                            Math.max(0, Math.min(x - touchOffset,
                                    getWidth() - thumbWidth)),
                            0);
                    invalidate();
                } else {
                    // Keeps the finger's offset inside the thumb so dragging does not make it
                    // jump. For example, a thumb at 100..200 touched at x=150 stores offset 50.
                    touchOffset = x - curPos;
                }

                if (changeListener != null) {
                    changeListener.onStartTracking();
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clamping keeps the thumb inside the view. For example, width 500, thumb 100 and
                // x - offset = 450 give left 400.
                thumbRect.offsetTo(
                        Math.max(0, Math.min(x - touchOffset, getWidth() - thumbWidth)),
                        0);
                // Because left is clamped to 0..width-thumbWidth, progress stays in 0..1. For
                // example, left 200, width 500 and thumb 100 give 0.5.
                mProgress = (float) thumbRect.left / (getWidth() - thumbRect.width());

                if (changeListener != null) {
                    changeListener.onProgressChanged();
                    // The action is read again because move, up and cancel share this branch, but
                    // only up and cancel end tracking.
                    int action = MotionEventCompat.getActionMasked(event);
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        changeListener.onStopTracking();
                    }
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnCoverSeekBarChangeListener(
            OnCoverSeekBarChangeListener l) {
        this.changeListener = l;
    }

    /**
     * 重新生成封面缩略图
     */
    private void rebuildThumb(int count) {
        // Rebuilds the thumb at count times the base width. postInvalidate schedules the redraw
        // through the view's message queue.
        this.buildThumb(count);
        this.postInvalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    private void setProgress(float progress) {
        // Clamps to 0..1 but does not move thumbRect. The thumb is repositioned only on the next
        // onLayout.
        mProgress = Math.min(1.0F, Math.max(0.0F, progress));
        invalidate();
    }

    private void init(Context context) {
        Resources resources = context.getResources();
        mThumbWidth = resources.getDimensionPixelSize(R.dimen.cover_editor_thumbnail_width_v3);
        thumbHeight = resources.getDimensionPixelSize(R.dimen.cover_editor_thumbnail_height_v3);

        // Creating thumbRect here lets onLayout and onTouchEvent use it without null checks.
        buildThumb(1);
    }

    private void buildThumb(int count) {
        Drawable content = getResources().getDrawable(R.drawable.cover_seekbar_thumb_v3);

        thumbBitmap =
                Bitmap.createBitmap(count * mThumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);

        // 绘制缩略图
        Canvas canvas =
                new Canvas(thumbBitmap);
        content.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        content.draw(canvas);

        // 更新thumbRect
        int thumbWidth = count * mThumbWidth;
        // Keeps the current left edge but clamps it so a wider thumb still fits. Before measuring,
        // the measured width is 0, so left becomes 0.
        int left = Math.max(0, Math.min(thumbRect == null ? 0 : thumbRect.left,
                getMeasuredWidth() - thumbWidth));
        thumbRect = new Rect(left, 0, left + thumbWidth, thumbHeight);

        // 阴影区
        mPaint = new Paint();
        // Alpha 0x99 is 153 of 255, a partly transparent black for the shaded areas.
        mPaint.setARGB(0x99, 0, 0, 0);
    }
}
