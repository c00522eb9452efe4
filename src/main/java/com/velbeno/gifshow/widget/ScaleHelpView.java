/*
 * Shows an enlarged copy of this image while the user pinches it with two fingers. When a second
 * finger goes down, startScale copies the listener's bitmap into an overlay ImageView. That view
 * sits inside a full-window FrameLayout added to the Activity, at the same screen spot as this
 * view. Two-finger moves then pan and enlarge the copy around the starting midpoint and darken the
 * overlay. Lifting any finger animates the copy back and removes the overlay. The scaling flag and
 * the start/last center and span fields are set by startScale and then read by moveScale and
 * getDuration, so startScale must succeed first.
 */
package com.velbeno.gifshow.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbeno.utility.UploadTokenProvider;
import com.velbeno.utility.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ScaleHelpView extends ImageView {
  private static final float SCALE_THRESHOLD = 3.0f;
  /**
   * Upper bound, in milliseconds, of the return animation computed by getDuration.
   */
  private static final long MAX_DURATION = 300;
  private static final long MIN_BACKGROUND = 0x000000000;
  /**
   * ARGB upper limit for the overlay color that moveScale sets.
   */
  private static final long MAX_BACKGROUND = 0xC8000000L;
  /**
   * True from a successful startScale until endScale; it gates moveScale, endScale and the
   * parent-intercept lock in dispatchTouchEvent.
   */
  protected boolean scaling;
  private ImageView scaleImage;
  private FrameLayout scaleContainer;

  public static interface ScaleListener {
    void onScaleStart();

    void onScaleMove();

    void onScaleEnd();

    void onScaleCancel();

    Bitmap getBitmap();
  }

  /**
   * Its getBitmap supplies the image for the overlay copy; while it is null, onTouchEvent never
   * starts scaling and returns false.
   */
  private ScaleListener assistListener;
  private boolean scaleEnabled = true;
  /**
   * Midpoint of the two fingers when scaling starts; it is the pivot and the origin that pans are
   * measured from.
   */
  private PointF startCenter;
  /**
   * Updated per axis only after a move of 3px or more, so it lags small jitters.
   */
  private PointF lastCenter;
  /**
   * Finger span at start; the scale factor is the current span divided by this.
   */
  private float startDistance;
  private float lastDistance;
  /**
   * Screen position of this view relative to the visible window frame, so the overlay copy lands
   * exactly over it.
   */
  private float imageOffsetX;
  private float imageOffsetY;

  public ScaleHelpView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ScaleHelpView(Context context) {
    this(context, null, 0);
  }

  public ScaleHelpView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setAssistListener(ScaleListener assistListener) {
    this.assistListener = assistListener;
  }

  /**
   * Each detector sees every touch event before this view's own handling.
   */
  private final List<GestureDetector> gestureDetectors = new ArrayList<>();

  private void addGestureDetector(GestureDetector d) {
    // Null and already-registered detectors are ignored.
    if (d != null && !gestureDetectors.contains(d)) {
      gestureDetectors.add(d);
    }
  }

  private void removeGestureDetector(GestureDetector d) {
    gestureDetectors.remove(d);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    boolean result = false;
    if (!isEnabled()) {
      result = super.dispatchTouchEvent(ev);
    } else {
      if (scaling) {
        // Re-sent on every event while scaling so a scrolling parent cannot take over the pinch.
        getParent().requestDisallowInterceptTouchEvent(true);
      }
      boolean gestureRecognizedResult = false;
      for (GestureDetector d : gestureDetectors) {
        // The call comes before the || so every detector receives the event even after one has
        // consumed it.
        gestureRecognizedResult = d.onTouchEvent(ev) || gestureRecognizedResult;
      }
      // A consumed event never reaches onTouchEvent, so scaling only runs on events no detector
      // claims.
      if (gestureRecognizedResult) {
        result = true;
      } else {
        result = super.dispatchTouchEvent(ev);
      }
    }
    return result;
  }

  private void setScaleBitmap(Bitmap bitmap) {
    if (scaling && scaleImage != null) {
      scaleImage.setImageBitmap(bitmap);
    }
  }

  /**
   * Returns false without an Activity host, or while the copy is still attached from a previous
   * gesture whose return animation has not ended.
   */
  private boolean startScale(MotionEvent motionEvent) {
    if (!(getContext() instanceof Activity)) {
      return false;
    }

    startCenter = midpointOf(motionEvent);
    lastCenter = midpointOf(motionEvent);
    startDistance = spanOf(motionEvent);
    lastDistance = startDistance;

    // Slots 0 and 1 receive the screen x and y; slots 2 and 3 are reused for the view size.
    int[] location = new int[4];
    getLocationOnScreen(location);
    location[2] = getWidth();
    location[3] = getHeight();
    Rect frame = new Rect();
    ((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    // Example: a view at screen (0, 300) under a visible frame whose top is 75 gets offset (0,
    // 225) inside the overlay.
    imageOffsetX = location[0] - frame.left;
    imageOffsetY = location[1] - frame.top;

    if (scaleContainer == null) {
      scaleContainer = new FrameLayout(getContext());
    }

    if (scaleImage == null) {
      scaleImage = new ImageView(getContext());
    }
    scaleImage.setImageBitmap(assistListener.getBitmap());
    scaleImage.setTranslationX(imageOffsetX);
    scaleImage.setTranslationY(imageOffsetY);

    if (scaleImage.getParent() != null) {
      // Adding a view that already has a parent throws, so the gesture is refused instead.
      return false;
    }
    scaleContainer.addView(scaleImage, new ViewGroup.LayoutParams(location[2], location[3]));
    // The container fills the window, is clickable so it takes touches meant
    // for views under it, and starts transparent for moveScale to darken.
    scaleContainer.setClickable(true);
    scaleContainer.setBackgroundColor(Color.TRANSPARENT);
    ((Activity)getContext()).getWindow()
        .addContentView(scaleContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // The pivot is in the copy's own coordinates, so enlarging spreads out from the point between
    // the fingers.
    scaleImage.setPivotX(startCenter.x);
    scaleImage.setPivotY(startCenter.y);
    return true;
  }

  /**
   * Takes the longer of a pan-based and a scale-based time, capped at MAX_DURATION. Example: a
   * 200px pan gives 60ms and scale 2 gives 120ms, so the result is 120ms; a pan of 1000px or a
   * scale of 5 reaches the 300ms cap.
   */
  private long getDuration() {
    double diff =
        Math.sqrt(Math.pow(lastCenter.x - startCenter.x, 2) + Math.pow(lastCenter.y - startCenter.y,
            2));
    float scaleY = scaleImage.getScaleY();
    long distanceDuration = (long)(diff / 1000 * MAX_DURATION);
    long scaleDuration = (long)((scaleY / 5.0f) * MAX_DURATION);
    long duration = Math.max(distanceDuration, scaleDuration);
    return duration >= MAX_DURATION ? MAX_DURATION : duration;
  }

  private void endScale(MotionEvent motionEvent) {
    if (SystemUtils.hasApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
      ObjectAnimator translationX =
          ObjectAnimator.ofFloat(scaleImage, "translationX", new float[] { imageOffsetX });
      ObjectAnimator translationY =
          ObjectAnimator.ofFloat(scaleImage, "translationY", new float[] { imageOffsetY });
      ObjectAnimator scaleX = ObjectAnimator.ofFloat(scaleImage, "scaleX", new float[] { 1.0f });
      ObjectAnimator scaleY = ObjectAnimator.ofFloat(scaleImage, "scaleY", new float[] { 1.0f });
      // Animates the overlay color to 0, fully transparent, alongside the copy's return.
      ObjectAnimator backgroundAnimator =
          ObjectAnimator.ofInt(scaleContainer, "backgroundColor", new int[] { 0 });

      AnimatorSet set = new AnimatorSet();
      set.setDuration(getDuration());
      set.playTogether(new Animator[] { translationX, translationY, scaleX, scaleY,
          backgroundAnimator });
      set.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          // Removal waits for the animation's end so the copy stays visible while it moves back.
          removeScaleViews();
        }
      });
      set.start();
    } else {
      // Older platforms skip the animation and drop the overlay at once.
      removeScaleViews();
    }
  }

  /**
   * Expects both overlay views to have been created by startScale; the parent checks make a
   * repeated call do nothing.
   */
  final void removeScaleViews() {
    if (scaleImage.getParent() != null) {
      scaleContainer.removeView(scaleImage);
    }
    if (scaleContainer.getParent() != null) {
      ((ViewGroup) scaleContainer.getParent()).removeView(scaleContainer);
    }
  }

  /**
   * Distance between pointers 0 and 1; needs two pointers. Example: (0,0) and (30,40) give 50.
   */
  private static float spanOf(MotionEvent event) {
    float dx = event.getX(1) - event.getX(0);
    float dy = event.getY(1) - event.getY(0);
    return (float)Math.sqrt(dx * dx + dy * dy);
  }

  private static PointF midpointOf(MotionEvent event) {
    float sumX = event.getX(1) + event.getX(0);
    float sumY = event.getY(1) + event.getY(0);
    return new PointF(sumX / 2.0f, sumY / 2.0f);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }

    if (!scaleEnabled) {
      // With scaling switched off, touches fall back to the normal ImageView handling.
      return super.onTouchEvent(event) || !UploadTokenProvider.isEmpty(gestureDetectors);
    }

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        // Only the second finger down starts a pinch; further fingers are ignored while scaling.
        if (!scaling && assistListener != null) {
          if (startScale(event)) {
            getParent().requestDisallowInterceptTouchEvent(true);
            scaling = true;
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // Moves count only while exactly two fingers are down.
        if (event.getPointerCount() == 2 && assistListener != null) {
          if (scaling) {
            moveScale(scaleImage, event);
          }
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      // Any finger lifting ends the pinch, even if two fingers remain down.
      case MotionEvent.ACTION_POINTER_UP:
        if (scaling) {
          endScale(event);
          scaling = false;
        }
        break;
    }
    // Claiming the stream only when a listener exists is what lets this view receive later events
    // after ACTION_DOWN.
    return assistListener != null;
  }

  private void moveScale(View scaleImage, MotionEvent event) {
    PointF center = midpointOf(event);
    // A 3px dead zone per axis; the translation is measured from the starting midpoint plus the
    // window offset.
    if (Math.abs(center.x - lastCenter.x) >= 3.0f) {
      scaleImage.setTranslationX(center.x - startCenter.x + imageOffsetX);
      lastCenter.x = center.x;
    }
    if (Math.abs(center.y - lastCenter.y) >= 3.0f) {
      scaleImage.setTranslationY(center.y - startCenter.y + imageOffsetY);
      lastCenter.y = center.y;
    }

    // scaling when fingers move
    float distance = spanOf(event);
    float delta = distance / startDistance;
    // The copy only grows: a span at or below the starting span leaves the last scale in place.
    // Example: start 100, span 250 gives scale 2.5.
    if (distance > startDistance && Math.abs(distance - lastDistance) >= 3.0f) {
      scaleImage.setScaleX(delta);
      scaleImage.setScaleY(delta);
      lastDistance = distance;
      // black background whose alpha grows with the scale; the low 24 bits are cleared
      long alpha = (long) (delta / 4.0f * MAX_BACKGROUND) & ~0xffffffL;
      if (alpha < MIN_BACKGROUND) {
        alpha = MIN_BACKGROUND;
      } else if (alpha > MAX_BACKGROUND) {
        alpha = MAX_BACKGROUND;
      }
      scaleContainer.setBackgroundColor((int)alpha);
    }
  }

  public void setScaleEnabled(boolean scaleEnabled) {
    this.scaleEnabled = scaleEnabled;
  }
}
