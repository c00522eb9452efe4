/*
 * Draws a solid bar that fills the view from the bottom up in proportion to a progress fraction.
 * setProgress stores the fraction and schedules a redraw, and onDraw works out the filled
 * rectangle from the current size on each draw.
 */
package com.velbeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class BatteryView extends View {

  /**
   * Fraction of the height to fill, read at draw time: 0 leaves nothing drawn and 1 fills the full
   * height.
   */
  private float mProgress = 0;
  private Rect mRect;
  private Paint mPaint;

  public BatteryView (Context context) {
    super(context);
    init();
  }

  public BatteryView (Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BatteryView (Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private BatteryView (Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setAntiAlias(true);
  }

  public void setFillColor(int color) {
    mPaint.setColor(color);
  }

  public void setProgress(float progress) {
    mProgress = progress;
    invalidate();
  }

  @Override
  protected void onDraw (Canvas canvas) {
    // The rectangle is created on the first draw and reused on every later draw.
    if (mRect == null) {
      mRect = new Rect();
    }
    // The top edge is height*(1-progress): with height 100 and progress 0.25 the top is 75, so the
    // bottom quarter is filled. The left edge starts at 2 and the right edge stops one pixel short
    // of the width.
    mRect.set(2, (int)(getHeight() * (1.0f - mProgress)), getWidth() - 1, getHeight());
    canvas.drawRect(mRect, mPaint);
  }
}
