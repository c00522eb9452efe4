/*
 * Wraps a mutated drawable and animates its alpha over 200 ms, with FADE_IN and FADE_OUT as
 * running states and VISIBLE and INVISIBLE as settled ones. draw starts the clock on a fade's
 * first frame and calls invalidateSelf until it ends. fadeIn and fadeOut first jump a running fade
 * to its end state.
 */
package com.velbeno.gifshow.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.graphics.drawable.DrawableWrapper;

public final class FadeInOutDrawable extends DrawableWrapper {
  private static final int MAX_ALPHA = 255;
  private static final int DURATION_MS = 200;

  public enum FadeState {
    FADE_IN,
    FADE_OUT,
    VISIBLE,
    INVISIBLE,
  }

  private FadeInOutDrawable(Drawable drawable) {
    this(drawable, (byte) 0);
  }

  private FadeInOutDrawable(Drawable drawable, byte ignored) {
    // mutate gives this wrapper its own drawable state, so alpha changes do not show on other
    // drawables from the same resource.
    super(drawable.mutate());
  }

  private final long duration = DURATION_MS;
  private long startTime;
  private FadeState state = FadeState.FADE_IN;

  private FadeState getFadeState() {
    return state;
  }

  private void fadeIn() {
    settleFade();
    state = FadeState.FADE_IN;
    invalidateSelf();
  }

  private void fadeOut() {
    settleFade();
    state = FadeState.FADE_OUT;
    invalidateSelf();
  }

  private void settleFade() {
    if ((state != FadeState.VISIBLE) && (state != FadeState.INVISIBLE)) {
      startTime = 0;
      setAlpha((state == FadeState.FADE_IN) ? MAX_ALPHA : 0);
      state = (state == FadeState.FADE_IN) ? FadeState.VISIBLE : FadeState.INVISIBLE;
    }
  }

  @Override
  public final void draw(Canvas canvas) {
    if ((state == FadeState.VISIBLE) || (state == FadeState.INVISIBLE)) {
      super.draw(canvas);
      return;
    }

    // A startTime of 0 means the fade has not drawn yet; settleFade resets it to 0.
    if (startTime <= 0) {
      startTime = SystemClock.uptimeMillis();
    }
    float value = (SystemClock.uptimeMillis() - startTime) * 1f / duration;
    if (value >= 1.0f) {
      settleFade();
      super.draw(canvas);
    } else {
      if (state != FadeState.FADE_IN) {
        value = 1f - value;
      }
      // Example: 50 ms into a fade-out, value is 0.25, inverted to 0.75, giving alpha 191.
      setAlpha((int) (MAX_ALPHA * value));
      super.draw(canvas);
      invalidateSelf();
    }
  }
}
