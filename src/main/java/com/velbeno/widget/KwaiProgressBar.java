/*
 * Draws a horizontal progress bar behind a TextView whose text shows the percentage. onDraw fills
 * the span from the left edge to the progress width in selectColor and the rest in unselectColor,
 * each as a rounded-rectangle path, then lets TextView draw the text on top. maxProgress starts at
 * 0, so setMaxProgress must be called before setProgress accepts values or any fill appears.
 * Colors, the starting progress and the corner radius come from XML attributes.
 */
package com.velbeno.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义ProgressBar
 */

public class KwaiProgressBar extends TextView {

  /**
   * ARGB fill of the completed part; the selectColor attribute overrides it.
   */
  private int selectColor = 0xFFFAD700;
  //初始进度
  private int mProgress = 0;
  //最大进度
  private int maxProgress = 0;
  //进度条背景颜色
  private int unselectColor = 0xFFECECEC;
  //画笔
  private Paint mPaint;

  /**
   * Corner radius in pixels from the radius attribute; 0 gives square corners.
   */
  private int mRadius;

  /**
   * progressRect, cornerRadii and mPath are reused on every draw rather than allocated in onDraw.
   */
  private RectF progressRect;

  /**
   * Eight values as x/y pairs in the order Path.addRoundRect takes: top-left, top-right,
   * bottom-right, bottom-left.
   */
  private float[] cornerRadii;

  private Path mPath;

  public KwaiProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadAttributes(context, attrs);
    init();
  }

  public KwaiProgressBar(Context context) {
    this(context, null);
  }

  public KwaiProgressBar(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void loadAttributes(Context context, @Nullable AttributeSet attrs) {
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KwaiProgressBar);
    selectColor = ta.getColor(R.styleable.KwaiProgressBar_selectColor, selectColor);
    mProgress = ta.getInt(R.styleable.KwaiProgressBar_progress, mProgress);
    unselectColor = ta.getColor(R.styleable.KwaiProgressBar_unSelectColor, unselectColor);
    mRadius = ta.getDimensionPixelSize(R.styleable.KwaiProgressBar_radius, mRadius);
    ta.recycle();
  }

  private void init() {
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setDither(true);
    progressRect = new RectF();
    cornerRadii = new float[8];
    mPath = new Path();
    setText("0%");
  }

  @Override
  protected void onDraw(Canvas canvas) {
    final int width = getMeasuredWidth();
    final int height = getMeasuredHeight();
    updateCornerRadii(true);
    mPath.reset();
    // Example: width 200, max 100, progress 30 gives a completed rect 0..60 and a remaining rect
    // 60..200.
    progressRect.set(0, 0, getProgressWidth(), height);
    mPath.addRoundRect(progressRect, cornerRadii, Path.Direction.CW);
    mPaint.setColor(selectColor);
    canvas.drawPath(mPath, mPaint);

    updateCornerRadii(false);
    mPath.reset();
    progressRect.set(getProgressWidth(), 0, width, height);
    mPath.addRoundRect(progressRect, cornerRadii, Path.Direction.CW);
    mPaint.setColor(unselectColor);
    canvas.drawPath(mPath, mPaint);

    // Called last so the percentage text is painted over both bars.
    super.onDraw(canvas);
  }

  private void drawSelected(Canvas canvas) {
    final int width = getMeasuredWidth();
    final int height = getMeasuredHeight();
    updateCornerRadii(true);
    mPath.reset();
    progressRect.set(0, 0, getProgressWidth(), height);
    mPath.addRoundRect(progressRect, cornerRadii, Path.Direction.CW);
    mPaint.setColor(selectColor);
    canvas.drawPath(mPath, mPaint);
  }

  private void drawUnselected(Canvas canvas) {
    final int width = getMeasuredWidth();
    final int height = getMeasuredHeight();
    updateCornerRadii(false);
    mPath.reset();
    progressRect.set(getProgressWidth(), 0, width, height);
    mPath.addRoundRect(progressRect, cornerRadii, Path.Direction.CW);
    mPaint.setColor(unselectColor);
    canvas.drawPath(mPath, mPaint);
  }

  /**
   * The completed part always rounds its left corners and rounds its right ones only once progress
   * reaches max, so a partial fill meets the remainder with a square edge. The remainder always
   * rounds its right corners and rounds its left ones only when the fill is under one pixel wide,
   * that is, when the bar is empty.
   */
  private void updateCornerRadii(boolean isSelected) {
    if (isSelected) {
      int endRadius = 0;
      if (mProgress >= maxProgress) {
        endRadius = this.mRadius;
      }
      cornerRadii[0] = this.mRadius;
      cornerRadii[1] = this.mRadius;
      cornerRadii[2] = endRadius;
      cornerRadii[3] = endRadius;
      cornerRadii[4] = endRadius;
      cornerRadii[5] = endRadius;
      cornerRadii[6] = this.mRadius;
      cornerRadii[7] = this.mRadius;
    } else {
      int starRadius = 0;
      if (getProgressWidth() < 1) {
        starRadius = this.mRadius;
      }
      int endRadius = this.mRadius;
      cornerRadii[0] = starRadius;
      cornerRadii[1] = starRadius;
      cornerRadii[2] = endRadius;
      cornerRadii[3] = endRadius;
      cornerRadii[4] = endRadius;
      cornerRadii[5] = endRadius;
      cornerRadii[6] = starRadius;
      cornerRadii[7] = starRadius;
    }
  }

  private float getProgressWidth() {
    // Returns 0 when maxProgress is 0 to avoid dividing by zero; the 1.0f keeps the ratio in
    // floating point.
    return maxProgress == 0 ? 0 : getMeasuredWidth() * (mProgress * 1.0f / maxProgress);
  }


  public void setProgress(int progress) {
    // Values outside 0..maxProgress, or any value while maxProgress is 0 or less, are ignored and
    // the text stays unchanged.
    if (progress >= 0 && progress <= maxProgress && maxProgress > 0) {
      this.mProgress = progress;
      // Truncates toward zero: progress 2 of 3 gives 66.67, shown as "66%".
      int percent = (int) (progress * 100.f / maxProgress);
      setText(String.valueOf(percent + "%"));
    }
  }

  public int getProgress() {
    return mProgress;
  }

  public void setMaxProgress(int maxProgress) {
    // Neither redraws nor updates the text, and does not clamp the current progress to the new
    // maximum.
    this.maxProgress = maxProgress;
  }

  public int getMaxProgress() {
    return maxProgress;
  }
}
