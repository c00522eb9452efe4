/*
 * Draws an animated row of vertical bars whose heights follow the absolute sine of one shared
 * phase plus a fixed offset for each bar. Styled attributes set the color, the bar count, the bar
 * width in pixels and the tick interval in milliseconds. onLayout fills the offset list and the
 * bar spacing that onDraw reads, so a layout pass must come before any draw. A runnable that
 * reposts itself on a main-thread handler redraws, advances the phase and schedules the next tick.
 * start and stop control that loop, and detaching from the window removes it.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.velbeno.widget.R;

import java.util.ArrayList;
import java.util.List;

public class SpectrumView extends View {
    private static final int DEFAULT_COLOR = -32768;
    private static final int DEFAULT_BAR_NUM = 4;
    private static final int DEFAULT_BAR_WIDTH = 1;
    private static final int DEFAULT_FREQUENCY = 100;

    private Runnable mRunnable;
    private static final float PHASE_STEP = 0.1f;

    private float phase;
    private int color = DEFAULT_COLOR;
    private int barNum = DEFAULT_BAR_NUM;
    private int barWidth = DEFAULT_BAR_WIDTH;
    private int frequency = DEFAULT_FREQUENCY;

    private Paint mPaint;
    private List<Float> barOffsets;
    private float barSpacing;
    /**
     * Bound to the main looper so the runnable's invalidate always runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public SpectrumView(Context context) {
        this(context, null);
    }

    public SpectrumView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpectrumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each tick invalidates and then steps the phase, and the frame is drawn after run
        // returns, so it already uses the new phase. At the default 100 ms the phase grows 1
        // radian per second, and since |sin| repeats every π, each bar completes a rise and fall
        // about every 3.1 seconds.
        mRunnable = new Runnable() {
            @Override
            public final void run() {
                invalidate();
                phase += PHASE_STEP;
                mHandler.postDelayed(this, frequency);
            }
        };
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpectrumView);
        color = ta.getColor(R.styleable.SpectrumView_color, DEFAULT_COLOR);
        barNum = ta.getInt(R.styleable.SpectrumView_bar_num, DEFAULT_BAR_NUM);
        barWidth = ta.getDimensionPixelSize(R.styleable.SpectrumView_bar_width, DEFAULT_BAR_WIDTH);
        frequency = ta.getInt(R.styleable.SpectrumView_frequence, DEFAULT_FREQUENCY);
        ta.recycle();
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        barOffsets = new ArrayList<>();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Clearing first keeps exactly barNum entries no matter how many layout passes run, and
        // onDraw indexes the list up to barNum - 1.
        barOffsets.clear();
        int canvasWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        for (int i = 0; i < barNum; i++) {
            // Even bars start at π/4 and odd bars at π/2, so neighbouring bars never share the
            // same height at the same phase.
            if (i % 2 == 0) {
                barOffsets.add((float) (Math.PI / 4));
            } else {
                barOffsets.add((float) (Math.PI / 2));
            }
        }
        // Integer division spreads the leftover width over the gaps: 100 px of content with 4 bars
        // of 10 px gives (100 - 40) / 3 = 20, so bars start at 0, 30, 60 and 90. One bar, or none,
        // gets spacing 0.
        barSpacing = barNum > 1 ? (canvasWidth - barWidth * barNum) / (barNum - 1) : 0;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bars grow upward from the bottom padding edge, and a full-height bar spans the whole
        // content height.
        float lastX = getPaddingLeft() + 0.0f;
        float baseY = ((float) getHeight()) - ((float) getPaddingBottom());
        int height = (getHeight() - getPaddingBottom()) - getPaddingTop();
        for (int i = 0; i < barNum; i++) {
            canvas.drawRect(lastX, baseY - (height * ((float) Math.abs(Math.sin((double) (((float) barOffsets.get(i)) + phase))))), lastX + ((float) barWidth), baseY, mPaint);
            lastX += ((float) barWidth) + barSpacing;
        }
    }

    private void start() {
        setVisibility(View.VISIBLE);
        // Removing the pending tick before posting keeps a single loop alive, because two loops
        // would double the animation speed.
        mHandler.removeCallbacks(mRunnable);
        phase = 0.0f;
        mHandler.post(mRunnable);
    }

    private void stop() {
        mHandler.removeCallbacks(mRunnable);
        // The view keeps its layout space while stopped.
        setVisibility(View.INVISIBLE);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the loop so the handler no longer keeps reposting ticks that redraw a detached
        // view.
        mHandler.removeCallbacks(mRunnable);
    }
}
