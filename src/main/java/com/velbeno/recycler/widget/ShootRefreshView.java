/*
 * Draws a refresh indicator made of an outer ring and six spokes. While the user pulls, the ring's
 * arc grows with the distance given to setProgress. onRefreshStart starts an endless spin that
 * rotates a gradient-shaded full ring. onRefreshEnd ends the spin and plays an animator set that
 * opens the spokes and turns them. The angle fields are package-visible so that the listener
 * classes and the Property objects can write them; each write is followed by invalidate, and
 * onDraw reads them. reset restores the resting angles and stops both animators.
 */
package com.velbeno.recycler.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.velbeno.utility.ViewUtil;
import com.velbeno.widget.R;
import com.velbeno.widget.refresh.RefreshController;

public class ShootRefreshView extends View implements RefreshController {

  /**
   * Canvas measures angle 0 at three o'clock, clockwise, so -90 starts every arc at twelve
   * o'clock.
   */
  private static final int START_ANGLE = -90;
  private static final int FULL_CIRCLE_DEGREES = 360;
  private static final int NEW_SDK_DURATION = 500;
  private static final int OLD_SDK_DURATION = 800;
  private static final float PROGRESS_SCALE = 4.0f;

  /**
   * 360 / 60 gives the six spokes drawn in drawSpokes.
   */
  private static final int SPOKE_STEP_DEGREES = 60;
  private static final int DECELERATE_DURATION_MS = 350;
  private static final int ACCELERATE_DURATION_MS = 30;
  private static final int SPIN_DURATION_MS = 400;

  private int strokeColor;
  private int gradientStartColor;
  private int gradientEndColor;
  private int strokeWidth;

  private static final String DEFAULT_STROKE_COLOR = "#ffC1C1C1";
  private static final String DEFAULT_GRADIENT_END_COLOR = "#0dC1C1C1";

  // Spoke sweep angles, in radians, at the start and the end of the shoot animation.
  private static final float START_SWEEP_RADIANS = 0.5235988F;  // 30 degrees
  private static final float END_SWEEP_RADIANS = 1.2566371F;  // 72 degrees

  private static final float SPOKE_STEP_RADIANS = 1.0471976F;  // 60 degrees

  /**
   * About 30 degrees; half of it, -15, is the rotation at which the spoke animator starts.
   */
  private static final float SWEEP_OFFSET_DEGREES = (float) Math.toDegrees(START_SWEEP_RADIANS);

  /**
   * tan(60°), used in the spoke end-point formula.
   */
  private static final float SQRT_3 = (float) Math.sqrt(3);

  private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF mBounds = new RectF();

  private int mCenterX;
  private int mCenterY;
  private int mRadius;

  /**
   * Centered at the origin because drawOuterRing translates the canvas to the view's center before
   * drawing.
   */
  private Shader sweepGradient;

  private float mProgress;

  private boolean showSpokes;

  float sweepAngle;
  float rotationAngle;
  float spinAngle;

  private boolean refreshing = false;
  private AnimatorSet mAnimatorSet;

  private ValueAnimator spinAnimator;

  private float pullDistance;

  /**
   * Lets ObjectAnimator write sweepAngle, in radians, and redraw on each frame.
   */
  public static final Property<ShootRefreshView, Float> SWEEP_PROPERTY =
      new Property<ShootRefreshView, Float>(Float.class, null) {
        @Override
        public final Float get(ShootRefreshView object) {
          return readSweepAngle(object);
        }

        @Override
        public final void set(ShootRefreshView object, Float value) {
          writeSweepAngle(object, value);
        }

        private Float readSweepAngle(ShootRefreshView view){
          return view.sweepAngle;
        }

        private void writeSweepAngle(ShootRefreshView view, Float sweepAngle) {
          view.sweepAngle = sweepAngle;
          view.invalidate();
        }
      };

  /**
   * Lets ObjectAnimator write rotationAngle, in degrees, and redraw on each frame.
   */
  public static final Property<ShootRefreshView, Float> ROTATION_PROPERTY =
      new Property<ShootRefreshView, Float>(Float.class, null) {
        @Override
        public final Float get(ShootRefreshView object) {
          return readRotationAngle(object);
        }

        @Override
        public final void set(ShootRefreshView object, Float value) {
          writeRotationAngle(object, value);
        }

        private Float readRotationAngle(ShootRefreshView view){
          return view.rotationAngle;
        }

        private void writeRotationAngle(ShootRefreshView view, Float rotationAngle){
          view.rotationAngle = rotationAngle;
          view.invalidate();
        }
      };

  public ShootRefreshView(Context context) {
    this(context, null);
  }

  public ShootRefreshView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The order matters. initPaint needs the colors and width read first, and reset calls end() on
   * both animators, so initAnimator must create them before it.
   */
  public ShootRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
    initPaint();
    initAnimator();
    reset();
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShootRefreshView);
    strokeColor = a.getColor(R.styleable.ShootRefreshView_strokeColor, Color.parseColor(DEFAULT_STROKE_COLOR));
    gradientStartColor = a.getColor(R.styleable.ShootRefreshView_gradientStartColor, Color.parseColor(DEFAULT_STROKE_COLOR));
    gradientEndColor = a.getColor(R.styleable.ShootRefreshView_gradientEndColor, Color.parseColor(DEFAULT_GRADIENT_END_COLOR));
    strokeWidth = a.getDimensionPixelSize(R.styleable.ShootRefreshView_strokeWidth, ViewUtil.dip2px(getContext(), 1));
    a.recycle();

    // The start color holds for the first 30% of the turn and then fades to the end color at the
    // full turn.
    sweepGradient = new SweepGradient(0, 0, new int[]{gradientStartColor, gradientEndColor}, new float[]{0.3f, 1f});
  }

  private void initPaint(){
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(strokeWidth);
    mPaint.setColor(strokeColor);
  }

  private void initAnimator(){
    // Opens the spokes up to the start sweep angle.
    ValueAnimator sweepAnimator = ValueAnimator.ofFloat(0f, START_SWEEP_RADIANS);
    sweepAnimator.setInterpolator(new AccelerateInterpolator());
    sweepAnimator.setDuration(ACCELERATE_DURATION_MS);
    sweepAnimator.addUpdateListener(new SweepUpdateListener(this));

    // Widens the spokes to the end sweep angle while turning them by a third of a circle.
    ValueAnimator spokeAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
        PropertyValuesHolder.ofFloat(SWEEP_PROPERTY, START_SWEEP_RADIANS, END_SWEEP_RADIANS),
        PropertyValuesHolder.ofFloat(ROTATION_PROPERTY, -SWEEP_OFFSET_DEGREES / 2,
            -SWEEP_OFFSET_DEGREES / 2 - FULL_CIRCLE_DEGREES / 3));
    spokeAnimator.setInterpolator(new DecelerateInterpolator());
    spokeAnimator.setDuration(DECELERATE_DURATION_MS);

    // Spins the outer ring endlessly while refreshing.
    ValueAnimator spinAnimator = ValueAnimator.ofFloat(0, FULL_CIRCLE_DEGREES);
    spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
    spinAnimator.setInterpolator(new LinearInterpolator());
    spinAnimator.setDuration(SPIN_DURATION_MS);
    spinAnimator.addUpdateListener(new RotationUpdateListener(this));

    mAnimatorSet = new AnimatorSet();
    // The 30 ms sweep from 0 to 30 degrees plays first, then the 350 ms spoke animator.
    mAnimatorSet.play(spokeAnimator).after(sweepAnimator);
    this.spinAnimator = spinAnimator;
  }

  private void updateSpinAngle(ValueAnimator va) {
    spinAngle = (Float)va.getAnimatedValue();
    invalidate();
  }

  private void setupAnimatorSet() {
    // Opens the spokes up to the start sweep angle.
    ValueAnimator sweepAnimator = ValueAnimator.ofFloat(0f, START_SWEEP_RADIANS);
    sweepAnimator.setInterpolator(new AccelerateInterpolator());
    sweepAnimator.setDuration(ACCELERATE_DURATION_MS);
    sweepAnimator.addUpdateListener(new SweepUpdateListener(this));

    // Widens the spokes to the end sweep angle while turning them by a third of a circle.
    ValueAnimator spokeAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
        PropertyValuesHolder.ofFloat(SWEEP_PROPERTY, START_SWEEP_RADIANS, END_SWEEP_RADIANS),
        PropertyValuesHolder.ofFloat(ROTATION_PROPERTY, -SWEEP_OFFSET_DEGREES / 2,
            -SWEEP_OFFSET_DEGREES / 2 - FULL_CIRCLE_DEGREES / 3));
    spokeAnimator.setInterpolator(new DecelerateInterpolator());
    spokeAnimator.setDuration(DECELERATE_DURATION_MS);

    mAnimatorSet = new AnimatorSet();
    mAnimatorSet.play(spokeAnimator).after(sweepAnimator);
  }

  private void updateSweep(ValueAnimator va) {
    sweepAngle = (Float)va.getAnimatedValue();
    rotationAngle = (float) -(Math.toDegrees(sweepAngle) / 2);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The spokes are drawn first so the ring is painted over them.
    if (showSpokes) {
      drawSpokes(canvas);
    }

    drawOuterRing(canvas);
  }

  private void drawOuterRing(Canvas canvas) {
    canvas.save();
    canvas.translate(mCenterX, mCenterY);
    // The gradient is shown only while spinning; rotating the canvas by -90 plus spinAngle carries
    // the gradient's start around with the spin.
    if (spinAnimator.isRunning()) {
      canvas.rotate(START_ANGLE + spinAngle);
      if (mPaint.getShader() != sweepGradient) {
        mPaint.setShader(sweepGradient);
      }
    } else {
      mPaint.setShader(null);
    }
    // With a radius of 40, a pull of 80 or less shows no arc. A pull of 200 gives (200-80)·360/160
    // = 270 degrees. Any pull from 240 (6 radii) up reaches 360 or more, which drawArc renders as
    // a full circle.
    if (pullDistance < mRadius * 2) {
      mProgress = 0;
    } else {
      mProgress = (pullDistance - mRadius * 2) * FULL_CIRCLE_DEGREES / (PROGRESS_SCALE * mRadius);
    }
    mPaint.setAntiAlias(true);
    mPaint.setStyle(Paint.Style.STROKE);
    RectF oval = new RectF(0 - mRadius, 0 - mRadius, 0 + mRadius, 0 + mRadius);
    // While refreshing, the full ring is drawn whatever the pull progress.
    if (refreshing) {
      canvas.drawArc(oval, START_ANGLE, FULL_CIRCLE_DEGREES, false, mPaint);
    } else {
      canvas.drawArc(oval, START_ANGLE, mProgress, false, mPaint);
    }
    canvas.restore();
  }

  private void drawSpokes(Canvas canvas) {
    mPaint.setShader(null);
    canvas.save();

    // Translate to the center.
    canvas.translate(mCenterX, mCenterY);

    // rotationAngle is applied negated, so the spoke animator's fall from -15 to -135 turns the
    // spokes clockwise by 120 degrees.
    canvas.rotate(-rotationAngle);

    for (int i = 0; i < FULL_CIRCLE_DEGREES / SPOKE_STEP_DEGREES; ++i) {
      canvas.save();
      // Each spoke is turned a further 60 degrees counter-clockwise; every one starts at the top
      // of the ring, (0, -R).
      canvas.rotate(-SPOKE_STEP_DEGREES * i);

      // Above 30 degrees, the end point comes from the tangents of sweepAngle and sweepAngle+60°.
      // It meets the other branch at (R·√3/2, -R/2) as the sweep nears 30 degrees. At 72 degrees
      // it lies inside the ring, near (0.35R, 0.07R).
      if (sweepAngle > START_SWEEP_RADIANS) {
        double beginningSweepAngle = sweepAngle;
        double endingSweepAngle = sweepAngle + SPOKE_STEP_RADIANS;

        double tanDifference = Math.tan(beginningSweepAngle) - Math.tan(endingSweepAngle);

        float x = (float) ((1 - SQRT_3 * Math.tan(endingSweepAngle)) / (2 * tanDifference));
        float y = mRadius * (float) ((2 * Math.tan(endingSweepAngle) - Math.tan(beginningSweepAngle) - SQRT_3 * Math.tan(
            beginningSweepAngle) * Math.tan(endingSweepAngle)) / (2 * tanDifference));
        canvas.drawLine(0, -mRadius, x * mRadius, y, mPaint);
      } else {
        // This point is (R·sin 2θ, -R·cos 2θ), the ring point 2θ clockwise from the top. At θ = 0
        // the spoke has zero length. At θ = 30° each spoke ends where its neighbour starts,
        // forming a hexagon.
        double tanValue = Math.tan(sweepAngle);
        float x = (float) (2 * tanValue * mRadius / (1 + Math.pow(tanValue, 2)));
        float y = (float) (mRadius * (Math.pow(tanValue, 2) - 1) / (1 + Math.pow(tanValue, 2)));
        canvas.drawLine(0, -mRadius, x, y, mPaint);
      }
      canvas.restore();
    }
    canvas.restore();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The bounds are shrunk by the padding and then by the stroke width so the stroke stays inside
    // the view. For example, 120×120 px with 30 px padding and a 2 px stroke gives a radius of 28
    // and a center of (60, 60).
    mBounds.set(getPaddingLeft() + 0, getPaddingTop() + 0, w - getPaddingRight(),
        h - getPaddingBottom());
    mBounds.inset(strokeWidth, strokeWidth);
    mRadius = (int) (Math.min(mBounds.width(), mBounds.height()) / 2.0f);
    mCenterX = (int) mBounds.centerX();
    mCenterY = (int) mBounds.centerY();
  }

  @Override
  protected void onDetachedFromWindow() {
    // Stopping the animators here keeps them from driving a view that is no longer attached.
    reset();
    super.onDetachedFromWindow();
  }

  @Override
  public final void reset() {
    // The rotation is -15 - 240 = -255 degrees. It differs from the spoke animator's end of -135
    // by 120, a multiple of the 60-degree spoke step, so the six spokes look the same.
    sweepAngle = END_SWEEP_RADIANS;
    rotationAngle = -SWEEP_OFFSET_DEGREES / 2 - FULL_CIRCLE_DEGREES * 2 / 3;
    spinAngle = 0;
    invalidate();

    refreshing = false;
    showSpokes = false;

    mAnimatorSet.end();
    spinAnimator.end();
  }

  @Override
  public final int getRefreshState() {
    // Returns 500 above KITKAT and 800 on KITKAT or older.
    return (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) ? NEW_SDK_DURATION : OLD_SDK_DURATION;
  }

  @Override
  public final void onRelease() {
    // do nothing
  }

  @Override
  public final void onRefreshStart() {
    // Zero angles make every spoke zero-length until onRefreshEnd plays the spoke animation.
    spinAngle = 0;
    rotationAngle = 0;
    sweepAngle = 0;

    // If the spoke animation is still playing from a previous end, the spin is ended rather than
    // started.
    if (mAnimatorSet.isRunning()) {
      spinAnimator.end();
    } else {
      spinAnimator.start();
    }

    showSpokes = true;
    refreshing = true;
  }

  @Override
  public final void onComplete() {
    // do nothing
  }

  @Override
  public final void onRefreshEnd() {
    // The spokes open from 0 to a hexagon and then turn. Ending the spin makes the next draw drop
    // the gradient; refreshing stays true until reset.
    mAnimatorSet.start();
    spinAnimator.end();
  }

  @Override
  public final void setProgress(float pullDistance) {
    // Redrawing lets drawOuterRing recompute the arc from the new distance.
    this.pullDistance = pullDistance;
    invalidate();
  }
}
