/*
 * Maps one refresh progress value to another float value.
 */
package com.velbeno.widget.refresh;

public interface RefreshInterpolator {
    float interpolate(float progress);
}
