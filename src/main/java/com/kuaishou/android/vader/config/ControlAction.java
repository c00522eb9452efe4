package com.kuaishou.android.vader.config;

import android.support.annotation.FloatRange;
import android.support.annotation.Keep;

/**
 * Control flow action.
 */
@Keep
public class ControlAction {
  /**
   * The downsample ratio, range from [0.0, 1.0]
   * both side closed intervals
   */
  @FloatRange(from = 0.0, to = 1.0)
  private float sampleRatio;

  public float getSampleRatio() {
    // Out-of-range values fall back to 1.0; for example, 1.5 and -0.2 both give 1.0.
    if (sampleRatio < 0.0f || sampleRatio > 1.0f) {
      return 1.0f;
    }
    return sampleRatio;
  }
}
