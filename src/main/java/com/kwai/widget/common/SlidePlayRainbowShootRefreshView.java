/*
 * A pull-to-refresh indicator that reveals a ring image clockwise from the top as the user pulls.
 * onMove stores the pull distance, fades the view in and invalidates. onDraw then masks the ring
 * bitmap in an offscreen canvas with a pie sector whose sweep grows with the distance.
 * startRefresh sets mIsShowRingAnim, which hides the ring and shows a frame animation instead.
 * stopRefresh plays a shrink-and-fade set, and reset restores scale, alpha and an empty image.
 */
package com.kwai.widget.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kwai.widget.common.refresh.RefreshView;

public class SlidePlayRainbowShootRefreshView extends ImageView implements RefreshView {
  private int mRadius;
  private float mProgress;
  private final RectF mBounds = new RectF();
  private final Paint mPaint =
      new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
  private int mCenterX;
  private int mCenterY;
  private static final int REFRESH_END_ANIMATION_DURATION = 200;

  private boolean mIsShowRingAnim = false;

  private Bitmap mRingBitmap;
  private RectF mSrcBitmapRectF;
  private RectF mDestBitmapRectF;
  private Bitmap mDstBitmap;
  private Canvas mDstCanvas;
  private Rect mSrcBitmapRect;
  private static final int START_ANGLE = -90;
  private static final int FULL_CIRCLE_DEGREES = 360;

  private boolean isRefreshing = false;
  private static final int DEFAULT_RING_WIDTH = 1;
  private static final int RING_ANIMATION_DURATION = 500;
  private static final int RING_ROTATION_DURATION = 800;
  private AnimatorSet mRefreshEndAnimatorSet;

  private static final float PROGRESS_DIVISOR = 4f;

  private AnimationDrawable mLoadingAnimationDrawable;

  public SlidePlayRainbowShootRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mLoadingAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.slide_play_refresh_circle_loading);

    // The end animation shrinks the view to 20% in both axes while fading it to transparent, all
    // three together over 200 ms.
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.2f);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.2f);
    ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.0f);

    mRefreshEndAnimatorSet = new AnimatorSet();
    mRefreshEndAnimatorSet.setDuration(REFRESH_END_ANIMATION_DURATION);
    mRefreshEndAnimatorSet.play(scaleX).with(scaleY).with(alpha);
  }

  public SlidePlayRainbowShootRefreshView(Context context) {
    this(context, null);
  }

  public SlidePlayRainbowShootRefreshView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }


  /**
   * Runs lazily on the first draw and builds the buffers once: a mutable ARGB copy of the ring
   * plus an offscreen bitmap and canvas of the same size, reused every frame.
   */
  private void initRingBitmap() {
    if (mRingBitmap == null) {
      mPaint.setColor(Color.BLACK);
      mRingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.slide_play_refresh_001)).getBitmap()
          .copy(Bitmap.Config.ARGB_8888, true);
      mDstBitmap = Bitmap.createBitmap(mRingBitmap.getWidth(), mRingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
      mDstCanvas = new Canvas(mDstBitmap);
      mSrcBitmapRectF = new RectF(0, 0, mRingBitmap.getWidth(), mRingBitmap.getHeight());
      mSrcBitmapRect = new Rect(0, 0, mRingBitmap.getWidth(), mRingBitmap.getHeight());
    }
  }

  private void initAnimator() {
    mLoadingAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.slide_play_refresh_circle_loading);

    ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.2f);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.2f);
    ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.0f);

    mRefreshEndAnimatorSet = new AnimatorSet();
    mRefreshEndAnimatorSet.setDuration(REFRESH_END_ANIMATION_DURATION);
    mRefreshEndAnimatorSet.play(scaleX).with(scaleY).with(alpha);
  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawOuterRing(canvas);
  }

  private void drawOuterRing(Canvas canvas) {
    // While refreshing, only super.onDraw runs, which draws the loading animation set as the image
    // drawable.
    if (mIsShowRingAnim) {
      return;
    }

    initRingBitmap();
    // Moves the origin to the view centre, because mDestBitmapRectF spans -radius..+radius around
    // (0,0).
    canvas.translate(mCenterX, mCenterY);
    // Clearing the offscreen bitmap first stops the previous frame's sector from showing through.
    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    mDstCanvas.drawRect(mSrcBitmapRect, mPaint);
    // The sweep stays at zero until the pull reaches twice the radius. With radius 50, a 200 px
    // pull gives 360*100/200 = 180 degrees and a 300 px pull gives the full circle; a larger sweep
    // just draws the whole oval.
    if (pullDistance < (mRadius * 2)) {
      mProgress = 0;
    } else {
      mProgress = (FULL_CIRCLE_DEGREES * (pullDistance - mRadius * 2) / (PROGRESS_DIVISOR * mRadius));
    }
    mPaint.setXfermode(null);
    // Draws an opaque pie wedge from the top (-90 degrees), clockwise and including the centre,
    // which serves as the mask.
    mDstCanvas.drawArc(mSrcBitmapRectF, START_ANGLE, mProgress, true, mPaint);
    // SRC_IN keeps ring pixels only where the wedge was drawn, so the visible ring arc equals the
    // sweep.
    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    mDstCanvas.drawBitmap(mRingBitmap, mSrcBitmapRect, mSrcBitmapRectF, mPaint);
    mPaint.setXfermode(null);
    canvas.drawBitmap(mDstBitmap, mSrcBitmapRect, mDestBitmapRectF, mPaint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Content bounds sit inside the padding, and the radius is half the shorter side; a 100x80
    // view with no padding gives radius 40 and centre (50,40).
    mBounds.set(getPaddingLeft() + 0, getPaddingTop() + 0, w - getPaddingRight(), h - getPaddingBottom());
    mRadius = (int) (Math.min(mBounds.width(), mBounds.height()) / 2.0f);
    mCenterX = (int) mBounds.centerX();
    mCenterY = (int) mBounds.centerY();
    mDestBitmapRectF = new RectF(-mRadius, -mRadius, mRadius, mRadius);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Resets before detaching so the frame animation is stopped and the idle state is restored.
    reset();
    super.onDetachedFromWindow();
  }

  @Override
  public final void reset() {
    invalidate();
    mLoadingAnimationDrawable.stop();
    setImageDrawable(null);
    mIsShowRingAnim = false;
    setScaleY(1f);
    setScaleX(1f);
    setAlpha(1f);
    mRefreshEndAnimatorSet.end();
  }

  @Override
  public final void startRefresh() {
    setAlpha(1f);
    setImageDrawable(mLoadingAnimationDrawable);
    mLoadingAnimationDrawable.start();
    mIsShowRingAnim = true;
  }

  @Override
  public final void stopRefresh() {
    mRefreshEndAnimatorSet.start();
    mLoadingAnimationDrawable.stop();
  }

  @Override
  public final void startLoadMore() {
  }

  @Override
  public final void stopLoadMore() {
  }

  private float pullDistance;

  @Override
  public final void onMove(float pullDistance, float percent) {
    this.pullDistance = pullDistance;
    if (mIsShowRingAnim) {
      return;
    }
    if (percent * 2 < 1f) {
      setAlpha(percent * 2 / 1f);
    } else {
      setAlpha(1);
    }
    invalidate();
  }

  @Override
  public final int getRefreshState() {
    return REFRESH_END_ANIMATION_DURATION;
  }
}
