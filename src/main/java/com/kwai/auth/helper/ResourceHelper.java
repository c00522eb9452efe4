/*
 * Resolves resources by name at runtime through getIdentifier against the calling app's package.
 * It then uses the id to find a view, or returns the raw id for drawables, layouts, anims, styles
 * and views.
 */
package com.kwai.auth.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

public final class ResourceHelper {

  /**
   * Uses the activity's own package, so the name must exist in the app's resources. A name that
   * isn't found gives id 0.
   */
  public static View findViewById(Activity activity, String id) {
    return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
  }

  private static View findViewById(Context context, Window window,
      String id) {
    return window.findViewById(context.getResources()
        .getIdentifier(id, "id", context.getPackageName()));
  }

  private static View findViewById(Context context, View view,
      String id) {
    return view.findViewById(context.getResources()
        .getIdentifier(id, "id", context.getPackageName()));
  }

  /**
   * Each id getter returns 0 when no resource of that type has the given name, so callers must
   * check for 0 before using the result.
   */
  private static int getDrawableId(Context context, String drawableId) {
    return context.getResources()
        .getIdentifier(drawableId, "drawable", context.getPackageName());
  }

  private static int getLayoutId(Context context, String layoutId) {
    return context.getResources()
        .getIdentifier(layoutId, "layout", context.getPackageName());
  }

  private static int getAnimId(Context context, String animId) {
    return context.getResources()
        .getIdentifier(animId, "anim", context.getPackageName());
  }

  private static int getStyleId(Context context, String styleId) {
    return context.getResources()
        .getIdentifier(styleId, "style", context.getPackageName());
  }

  private static int getViewId(Context context, String id) {
    return context.getResources()
        .getIdentifier(id, "id", context.getPackageName());
  }

  /**
   * Unlike the id getters, an unknown name here makes getString throw Resources.NotFoundException
   * for id 0.
   */
  private static String getStringResource(Context context, String id) {
    return context.getResources()
        .getString(context.getResources()
            .getIdentifier(id, "string", context.getPackageName()));
  }
}
