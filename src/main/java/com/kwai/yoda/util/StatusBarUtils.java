/*
 * Configures an activity window so content draws under the status bar, with optional dark icons
 * and a set bar color. Also gives the status bar height and changes view visibility with a fade.
 * The result depends on API level: Lollipop and later get colors and flags, KitKat gets only the
 * layout flags, and earlier versions are left unchanged.
 */
package com.kwai.yoda.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;


public final class StatusBarUtils {

  /**
   * Passes -1 so the bar color is left as it is; since -1 is also the int for opaque white, white
   * cannot be chosen through setStatusBarColor.
   */
  public static void setTransparentStatusBar(@NonNull Activity act, boolean needDarkFont) {
    setStatusBarColor(act, -1, needDarkFont);
  }

  public static void setStatusBarColor(@NonNull Activity act, int statusColor, boolean needDarkFont) {
    Window window = act.getWindow();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content extend under the status bar
      // while keeping the insets steady.
      int vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
      // Dark status icons need API 23, so needDarkFont has no effect on API 21 and 22.
      if (needDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      }
      // setStatusBarColor only takes effect when translucent status is cleared and the window
      // draws system bar backgrounds.
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.getDecorView().setSystemUiVisibility(vis);
      // -1 leaves the status bar color unchanged
      if (statusColor != -1)
        window.setStatusBarColor(statusColor);
      // reapply the current navigation bar color
      window.setNavigationBarColor(window.getNavigationBarColor());
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      window.getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

  }

  public static int getStatusBarHeight(Context context) {
    // Looks up the platform dimen by name; if it is absent, getIdentifier returns 0 and
    // getDimensionPixelSize throws.
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return context.getResources().getDimensionPixelSize(resourceId);
  }

  private static int getStatusBarHeightDp(Context context) {
    // The cast truncates, e.g. 72 px at density 3.0 gives 24 dp, and 73 px gives 24 as well.
    return (int) (getStatusBarHeight(context) / context.getResources().getDisplayMetrics().density);
  }

  public static void setVisibilityWithAnimation(final View view, final int visibility, long duration) {
    // Skips null views and changes that would do nothing, so no fade starts when the visibility
    // already matches.
    if (view == null || view.getVisibility() == visibility) {
      return;
    }
    view.clearAnimation();
    // A zero or negative duration switches visibility at once, with no animation.
    if (duration > 0) {
      try {
        final Animation animation = AnimationUtils.loadAnimation(view.getContext().getApplicationContext(),
            visibility == View.VISIBLE ? android.R.anim.fade_in : android.R.anim.fade_out);
        animation.setAnimationListener(null);
        animation.setDuration(duration);
        view.startAnimation(animation);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    try {
      view.setVisibility(visibility);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  private static int getThreeDpPx(Context context) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel, e.g. density 2.75 gives 8.25 +
    // 0.5, which becomes 8.
    return (int) (3 * scale + 0.5f);
  }
}
