/*
 * An animated bar meter whose bars rise and fall like sine waves. onLayout gives bars alternating
 * phase offsets (pi/4, pi/2) and works out even gaps across the content width. onDraw sizes each
 * bar as |sin(offset + phase)| times the content height, anchored to the bottom padding. A
 * runnable on the main looper invalidates, advances the shared phase by 0.1 and reposts itself
 * every frequency milliseconds. start, stop and pause control that loop by adding and removing the
 * callback.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SpectrumView extends View {
  private static final int DEFAULT_COLOR = 0xffff8000;
  private static final float PHASE_STEP = 0.1f;
  private static final int DEFAULT_BAR_NUM = 4;
  private static final int DEFAULT_BAR_WIDTH = 1;
  private static final int DEFAULT_FREQUENCY = 100;

  private int color;
  private int barNum;
  private int barWidth;
  private int frequency;
  private float barGap;
  private Paint mPaint;
  private List<Float> barPhases;
  private float phase;
  private Handler mHandler;
  /**
   * The runnable reposts itself, so the loop keeps going until removeCallbacks cancels it.
   */
  private Runnable mRunnable = new Runnable() {
    @Override public void run() {
      invalidate();
      phase += PHASE_STEP;
      mHandler.postDelayed(mRunnable, frequency);
    }
  };

  public SpectrumView(Context context) {
    this(context, null);
  }

  public SpectrumView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SpectrumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mHandler = new Handler(Looper.getMainLooper());

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpectrumView);
    color = typedArray.getColor(R.styleable.SpectrumView_color, DEFAULT_COLOR);
    barNum = typedArray.getInt(R.styleable.SpectrumView_bar_num, DEFAULT_BAR_NUM);
    barWidth = typedArray.getDimensionPixelSize(R.styleable.SpectrumView_bar_width, DEFAULT_BAR_WIDTH);
    // frequency is the delay in milliseconds between frames; the default of 100 gives about ten
    // redraws per second.
    frequency = typedArray.getInt(R.styleable.SpectrumView_frequence, DEFAULT_FREQUENCY);
    typedArray.recycle();

    init();
  }

  private void init() {
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setColor(color);
    barPhases = new ArrayList<>();
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    barPhases.clear();
    int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
    for (int i = 0; i < barNum; i++) {
      if (i % 2 == 0) {
        barPhases.add((float) (Math.PI / 4));
      } else {
        barPhases.add((float) (Math.PI / 2));
      }
    }

    // Integer arithmetic spreads the leftover width between bars: a 40 px content width with 4
    // bars of 4 px gives (40-16)/3 = 8 px. A single bar gets gap 0, which avoids dividing by zero.
    barGap = barNum == 1 ? 0 : (availableWidth - barWidth * barNum) / (barNum - 1);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float x = 0 + getPaddingLeft();
    float bottom = getHeight() - getPaddingBottom();
    int maxHeight = getHeight() - getPaddingBottom() - getPaddingTop();
    for (int i = 0; i < barNum; i++) {
      // At phase 0, a bar with offset pi/4 is about 0.707 of the content height tall, and one with
      // offset pi/2 is full height.
      float top = (float) Math.abs(Math.sin(barPhases.get(i) + phase)) * (float) maxHeight;
      canvas.drawRect(x, bottom - top, x + barWidth, bottom, mPaint);
      x += barWidth + barGap;
    }
  }

  private void start() {
    setVisibility(View.VISIBLE);
    // Removing any pending callback before posting keeps repeated starts from running two loops
    // that advance the phase twice as fast.
    mHandler.removeCallbacks(mRunnable);
    phase = 0f;
    mHandler.post(mRunnable);
  }

  private void stop() {
    mHandler.removeCallbacks(mRunnable);
    setVisibility(View.INVISIBLE);
  }

  /**
   * pause stops the loop but keeps the current phase and visibility, so the bars freeze in place.
   */
  private void pause() {
    mHandler.removeCallbacks(mRunnable);
  }
}
