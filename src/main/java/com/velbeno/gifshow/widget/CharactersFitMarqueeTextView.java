/*
 * Draws one line of text that stays centred when it fits and otherwise scrolls left as a repeating
 * marquee. setText measures the text against the layout width, or a 50dp fallback, and picks the
 * mode. A LoopHandler on the main looper then advances the offset and invalidates on each tick,
 * and onDraw paints copies spaced one text width plus sSpacing apart. Attaching to the window
 * restarts scrolling if needed; detaching stops it and resets the offset.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.velbeno.gifshow.util.DensityUtils;
import com.velbeno.utility.ViewUtil;
import com.velbeno.utility.LoopHandler;
import com.velbeno.utility.StringUtils4;

public class CharactersFitMarqueeTextView extends AppCompatTextView {
    /**
     * Static, so all instances share it, and each construction overwrites it with 20dp for its
     * context.
     */
    private static int sSpacing;

    private static final int SPEED_NUMERATOR = 30;

    private static final int SPEED_MULTIPLIER = 16;
    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int MILLIS_PER_SECOND = 1000;
    private float mSpeed;
    private float mScrollOffset;
    private String mText;
    private float mTextWidth;
    private float mBaselineY;
    private boolean mScrolling;
    /**
     * Width the marquee fills, fixed at setText time.
     */
    private int mWidth;
    private Rect mBounds;
    private int mFixedWidth = (int) DensityUtils.dpToPx(DEFAULT_WIDTH_DP);
    private int mDefaultHeight = (int) DensityUtils.dpToPx(DEFAULT_WIDTH_DP);

    // Each tick advances the offset and wraps it after one text width plus spacing.
    private final LoopHandler mScrollHandler = new LoopHandler(Looper.getMainLooper(), () -> {
        mScrollOffset += mSpeed;
        if (mScrollOffset > mTextWidth + sSpacing) {
            mScrollOffset -= (mTextWidth + sSpacing);
        }
        invalidate();
    });

    public CharactersFitMarqueeTextView(Context context) {
        super(context);
        init(context);
    }

    public CharactersFitMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CharactersFitMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        sSpacing = ViewUtil.dip2px(context.getApplicationContext(), 20);
        // Pixels added per tick are density × 30 × 16 / 1000, so 0.96px at density 2.
        mSpeed = context.getResources().getDisplayMetrics().density * SPEED_NUMERATOR * SPEED_MULTIPLIER / MILLIS_PER_SECOND;
        mBounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Under AT_MOST the width is forced to the 50dp default while the height keeps the spec
        // size; other modes keep the superclass result.
        if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(mFixedWidth, heightSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Paint p = getPaint();
        // Centres the glyphs vertically: ascent is negative, so subtracting half of (descent +
        // ascent) moves the baseline below the middle.
        mBaselineY = (int) (getHeight() / 2 - (p.descent() + p.ascent()) / 2);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        if (StringUtils4.isEmpty(mText)) {
            return;
        }

        if (mScrolling) {
            // Copies start at -mScrollOffset and repeat each text width plus spacing while x <
            // mWidth. For example, with text 120px, spacing 40px, offset 30 and width 200, copies
            // are drawn at -30 and 130.
            for (float x = -mScrollOffset; x < mWidth; x += mTextWidth + sSpacing) {
                c.drawText(mText, x, mBaselineY, getPaint());
            }
        } else {
            // Non-scrolling text is centred horizontally from its pixel bounds within the measured
            // width.
            getPaint().getTextBounds(mText, 0, mText.length(),  mBounds);
            c.drawText(mText,getMeasuredWidth() / 2 -  mBounds.width() / 2, mBaselineY, getPaint());
        }
    }

    public void setText(String text) {
        if (StringUtils4.isEmpty(text)) {
            // Empty text is ignored, so the previous text stays shown.
            return;
        }
        mText = text;
        Paint p = getPaint();
        mTextWidth = p.measureText(mText);
        // Layout params are read directly, so they must be set before setText. A non-positive
        // width such as wrap_content falls back to mFixedWidth.
        mWidth = getLayoutParams().width > 0 ? getLayoutParams().width : mFixedWidth;
        if (mTextWidth < mWidth) {
            mScrolling = false;
            stopMarquee();
        } else {
            mScrolling = true;
            startScrollIfNeeded();
        }
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        postInvalidate();
    }

    private void startScrollIfNeeded() {
        if (mScrolling) {
            if (mScrollHandler.mStopped) {
                mScrollHandler.mStopped = false;
                mScrollHandler.sendEmptyMessage(0);
            }
        }
    }

    private void stopScrollIfNeeded() {
        if (mScrolling) {
            stopMarquee();
        }
    }

    private void startMarquee() {
        if (mScrollHandler.mStopped) {
            mScrollHandler.mStopped = false;
            mScrollHandler.sendEmptyMessage(0);
        }
    }

    private void stopMarquee() {
        mScrollHandler.mStopped = true;
        mScrollHandler.removeMessages(0);
        if (mScrollOffset != 0) {
            mScrollOffset = 0;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScrollIfNeeded();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopMarquee();
    }
}
