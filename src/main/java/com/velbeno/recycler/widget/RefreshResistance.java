/*
 * Damps the raw drag offset against the screen height, so each extra pixel of pull moves the
 * indicator less.
 */
package com.velbeno.recycler.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import com.velbeno.utility.ViewUtil;
import com.velbeno.widget.refresh.RefreshInterpolator;

public final class RefreshResistance implements RefreshInterpolator {

  private final float screenHeight;

  public RefreshResistance(@NonNull Context context) {
    this.screenHeight = ViewUtil.getScreenHeight(context);
  }

  @Override
  public final float interpolate(float offset) {
    // Equal to H·offset/(2H+offset): 0 at rest and rising more slowly as the pull grows; with H =
    // 2000 and offset = 1000 it returns 400.
    return screenHeight - (screenHeight * screenHeight * 2f / (screenHeight * 2f + offset));
  }
}
