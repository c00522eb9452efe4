/*
 * Draws an orange light band that sweeps left to right across a TextView, cut to a rounded
 * rectangle the size of the view. onSizeChanged sizes the band and allocates two offscreen
 * bitmaps. Each onDraw paints a white rounded rectangle into one bitmap and the gradient band into
 * the other, merges them with SRC_IN in a saved layer over the text, then posts the next frame.
 * Attaching to a window starts the loop and detaching stops it, and the three flags below keep at
 * most one redraw queued.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velbeno.utility.ColorUtils;
import com.velbeno.utility.ViewUtil;
import com.velbeno.widget.R;

public class FollowLiveTagView extends TextView {

    /**
     * Delay before the next frame is posted, about 60 frames a second; the real rate also depends
     * on how long a draw takes.
     */
    private static final long FRAME_DELAY_MS = 17L;

    /**
     * Share of the padded content width taken by the band; a 100 px view with no padding gets a 70
     * px band.
     */
    private static final float WIDTH_RATIO = 0.7f;

    private Paint mPaint;

    private int mWidth;
    private int mHeight;

    // Animation state:
    // mRunning: the sweep should keep running
    // isAnimating: at least one frame of the sweep has been drawn
    // mInvalidatePending: a redraw has been posted and not yet drawn
    private boolean mInvalidatePending;
    private boolean isAnimating;
    private boolean mRunning;

    /**
     * Pixels the band moves each frame (0.5 dp); at density 2 that is 1 px, so in a 100 px view
     * the band goes from -70 to past 100 in about 171 frames, roughly 2.9 s.
     */
    private double mStep;

    private Path mPath;
    private RectF mRect;

    /**
     * 光带滑动到的当前位置
     */
    private float mSweepX = -9999f;
    /**
     * 光带的宽度
     */
    private int mSweepWidth = -1;

    /**
     * Keeps the band only where the rounded rectangle is opaque when the band bitmap is drawn over
     * it.
     */
    private PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    private Bitmap mSrcBitmap;
    private Canvas mSrcCanvas;
    private Bitmap mDstBitmap;
    private Canvas mDstCanvas;

    /**
     * 光带的渐变色和对应渐变点位置
     */
    private int[] mGradientColors;
    private float[] mGradientPositions;

    public FollowLiveTagView(Context context) {
        super(context);
        init();
    }

    public FollowLiveTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FollowLiveTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private FollowLiveTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPath = new Path();

        mRect = new RectF();

        mStep = ViewUtil.dip2px(getContext(), 0.5f);

        // 前段、中段和后段的渐变色
        mGradientColors = new int[]{
                ColorUtils.withAlpha(0x19, getResources().getColor(R.color.p_color_orange)),
                ColorUtils.withAlpha(0xbf, getResources().getColor(R.color.p_color_orange)),
                ColorUtils.withAlpha(0x19, getResources().getColor(R.color.p_color_orange))
        };
        // The edges are orange at alpha 0x19 of 0xff and the center is at 0xbf, so the band fades
        // out at both ends.
        mGradientPositions = new float[]{0.0f, 0.5f, 1.0f};

        mPaint.setShader(null);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        mSweepWidth = (int) ((mWidth - getPaddingLeft() - getPaddingRight()) * WIDTH_RATIO);

        // Bitmaps are only reallocated for a real, non-empty size change, so a zero size never
        // allocates and onDraw stays idle.
        if ((w != oldw || h != oldh) && w > 0 && h > 0) {
            mSrcBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            mSrcCanvas = new Canvas(mSrcBitmap);
            mDstBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            mDstCanvas = new Canvas(mDstBitmap);
        }
        // If onDraw ran before any size was known, it returned without posting a frame, so the
        // loop is restarted here once the band has a width.
        if (mSweepWidth > 0 && mRunning) {
            mRunning = true;
            if (!isAnimating && !mInvalidatePending) {
                mInvalidatePending = true;
                postInvalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mInvalidatePending = false;
        // Without a size, or after stopAnimation, nothing is drawn and no frame is posted, which
        // ends the loop.
        if (mSweepWidth < 0 || !mRunning || mSrcCanvas == null) {
            return;
        }

        isAnimating = true;
        // The band restarts once its left edge passes the right edge, or on the first frame, from
        // a position where its right edge touches the left padding.
        if (mSweepX > mWidth || mSweepX == -9999f) {
            // 从屏幕外开始划入(向右滑动), 负的mSweepWidth表示光带的最右边距离屏幕左边缘0的位置, 这样光带的最左边就在屏幕外了
            mSweepX = getPaddingLeft() - mSweepWidth;
        }
        mSweepX += mStep;

        mPath.reset();
        // 左下角
        mPath.moveTo(mSweepX, mHeight - getPaddingBottom());
        // 右下角
        mPath.lineTo(mSweepX + mSweepWidth, mHeight - getPaddingBottom());
        // 右上角
        mPath.lineTo(mSweepX + mSweepWidth, getPaddingTop());
        // 左上角
        mPath.lineTo(mSweepX, getPaddingTop());
        mPath.close();

        mRect.setEmpty();
        mRect.set(0, 0, mWidth, mHeight);
        mPaint.setShader(null);
        mPaint.setColor(Color.WHITE);
        mSrcCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mSrcCanvas.drawRoundRect(mRect, ViewUtil.dip2px(getContext(), 4.0f), ViewUtil.dip2px(getContext(), 4.0f), mPaint);

        LinearGradient gradient = new LinearGradient(mSweepX, 0, mSweepX + mSweepWidth, 0,
                mGradientColors, mGradientPositions, Shader.TileMode.CLAMP);
        mPaint.setShader(gradient);
        mDstCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mDstCanvas.drawPath(mPath, mPaint);
        // Compositing in a separate layer makes SRC_IN act only against the rounded rectangle, not
        // against the text and background already drawn.
        int sc = canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(mSrcBitmap, 0, 0, mPaint);
        mPaint.setXfermode(mXfermode);
        // Only the band stays visible, with the corners of the rounded rectangle cut off.
        canvas.drawBitmap(mDstBitmap, 0, 0, mPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(sc);

        if (mRunning) {
            mInvalidatePending = true;
            postInvalidateDelayed(FRAME_DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    private void startAnimation() {
        mRunning = true;
        if (!isAnimating && !mInvalidatePending) {
            mInvalidatePending = true;
            postInvalidate();
        }
    }

    /**
     * A redraw that is already posted still arrives, but onDraw then sees mRunning false and
     * stops; mSweepX is kept, so a later start resumes mid-pass.
     */
    private void stopAnimation() {
        mInvalidatePending = false;
        mRunning = false;
        isAnimating = false;
    }
}
