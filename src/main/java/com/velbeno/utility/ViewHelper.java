/*
 * Static helpers for Android views: inflating layouts, growing a child's touch area through its
 * parent's TouchDelegate, summing a view's position up to the root, setting up status bar
 * appearance, testing whether a view under a touch point can scroll horizontally, and finding a
 * screen anchor point under a span in a TextView. The status bar helpers share state only through
 * view tags: a view tagged tagColor is looked up and hidden, and a black overlay tagged tagAlpha
 * is found and recoloured, or created and added once per container. The class cannot be
 * instantiated.
 */
package com.velbeno.utility;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbeno.utility.resource.R;

public final class ViewHelper {

  private static final int MAX_ALPHA = 255;
  /**
   * Marks the black overlay made by createAlphaView, so later calls find and reuse it instead of
   * adding a second one.
   */
  private static final String tagAlpha = "TAG_ALPHA";
  /**
   * Marks a solid-colour status bar placeholder; the code here only looks it up and hides it and
   * never creates it.
   */
  private static final String tagColor = "TAG_COLOR";
  /**
   * Both offsets are converted with ViewUtil.dip2px and added to the anchor point in
   * getSpanPosition.
   */
  private static final float dipOffsetX = 14f; // 定位x轴偏移量 (dp)
  private static final float dipOffsetY = 9f; // 定位y轴偏移量 (dp)

  private ViewHelper(){
    // Make ViewHelper not instantiate
  }

  /**
   * 可以减少因为手机 EdgeSlop 过大导致滑不到屏幕边缘的问题。
   *
   * getScaledEdgeSlop(); // 获取左右触屏滑动边界阈值
   *
   * 返回值至少为屏幕宽度乘以对应比例（按屏幕 dp 宽度区分宽窄屏）。
   */
  private static final float edgeSlopRatioWide = 0.15f; // 宽屏下 EdgeSlop 占屏幕宽度的最小比例
  private static final float edgeSlopRatioNarrow = 0.07f; // 窄屏下 EdgeSlop 占屏幕宽度的最小比例
  private static final int widthThresholdDp = 480; // 宽窄屏幕阈值 (dp)

  /**
   * Starts from the system's scaled edge slop and only raises it, to a minimum share of the screen
   * width in pixels. For example, a 1080 px screen at density 3 is 360 dp, which is narrow, so any
   * slop below 0.07 × 1080 = 75.6 px becomes 75.6; at density 2 it is 540 dp, and the floor
   * becomes 0.15 × 1080 = 162 px. With no WindowManager the system value is returned unchanged.
   */
  private static float getAdjustedEdgeSlop(Context context) {
    float edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    if (windowManager != null) {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(displayMetrics);

      int screenWidth = displayMetrics.widthPixels;
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // The dp width is floored and used only for the comparison against widthThresholdDp.
      float screenDpWidth = (float)Math.floor(screenWidth / metrics.density);

      float rate = edgeSlop * 1.0f / (screenWidth * 1.0f);
      if (screenDpWidth >= widthThresholdDp) {
        if (rate < edgeSlopRatioWide) {
          edgeSlop = edgeSlopRatioWide * screenWidth;
        }
      } else {
        if (rate < edgeSlopRatioNarrow) {
          edgeSlop = edgeSlopRatioNarrow * screenWidth;
        }
      }
    }
    return edgeSlop;
  }

  /**
   * The parent supplies layout params, but the view is not attached, so the caller must add it;
   * the unchecked cast fails at the caller's assignment if the layout's root is not a T.
   */
  public static <T extends View> T inflateView(ViewGroup parent, @LayoutRes int resourceId) {
    return inflateViewAttached(parent, resourceId, false);
  }

  private static <T extends View> T inflateViewAttached(ViewGroup parent, @LayoutRes int resourceId, boolean attached) {
    LayoutInflater inflater = getInflater(parent.getContext());
    return (T) inflater.inflate(resourceId, parent, attached);
  }

  /**
   * With no parent, the root view gets no layout params generated from a parent.
   */
  private static <T extends View> T inflateStandalone(Context context, @LayoutRes int resourceId) {
    LayoutInflater inflater = getInflater(context);
    return (T) inflater.inflate(resourceId, null);
  }

  private static LayoutInflater getInflater(Context context) {
    return LayoutInflater.from(context);
  }

  /**
   * expand view's touch area
   *
   * @param view the view whose touch area is expanded
   * @param top top add px
   * @param bottom bottom add px
   * @param left left add px
   * @param end  end add px
   */
  private static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int end) {
    // The parent is cast without a check, so the view must already have a View parent. Posting the
    // work to the parent's UI thread queue means the hit rect is read on a later pass rather than
    // immediately.
    View parentView = (View) view.getParent();
    parentView.post(new Runnable() {
      @Override
      public void run() {
        Rect bounds = new Rect();
        view.getHitRect(bounds);

        // The hit rect is in parent coordinates and grows outward on each side; for example
        // (10,10,50,50) with 8 on every side becomes (2,2,58,58). The end amount is applied to the
        // right edge.
        bounds.top -= top;
        bounds.bottom += bottom;
        bounds.left -= left;
        bounds.right += end;

        // A parent holds one TouchDelegate, so this replaces any delegate set earlier for another
        // child.
        TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
        if (View.class.isInstance(view.getParent())) {
          ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
      }
    });
  }

  /**
   * Adds getX/getY, which include translation, of the view and each ancestor up to the root,
   * truncating each float to int as it goes. For example, a view at (5,12) inside a parent at
   * (0,100) under a root at (0,0) gives (5,112). The walk stops early if a parent is null.
   */
  private static int[] getAbsoluteLocation(@NonNull View v){
    final int[] location = new int[2];
    location[0] += v.getX();
    location[1] += v.getY();

    final View root = v.getRootView();
    while (v != root) {
      v = (View) v.getParent();
      if (v == null) {
        break;
      }
      location[0] += v.getX();
      location[1] += v.getY();
    }
    return location;
  }

  /**
   * 针对常规页面、全站页面透明度可设
   *
   * @param alpha value [0, 255]
   * @param isFullScreen true 时加在 DecorView 上，否则加在 content 上
   */
  private static void applyStatusBarAlpha(@NonNull Activity activity, @IntRange(from = 0, to = 255) int alpha, boolean isFullScreen) {
    // KITKAT 以下 透明状态栏 都不设置
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // 隐藏纯色状态栏占位 view
      ViewGroup systemContent = (ViewGroup) activity.getWindow().getDecorView();
      // The placeholder is hidden first, so only the alpha overlay tints the bar.
      View tagView = systemContent.findViewWithTag(tagColor);
      if (tagView != null) {
        tagView.setVisibility(View.GONE);
      }

      // 透明状态栏
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // From Lollipop the content is laid out under a transparent status bar; on KitKat the
          // translucent status flag is used instead.
          window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
          window.setStatusBarColor(Color.TRANSPARENT);
        } else {
          window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
      }

      // isFullScreen picks the container, and the tag lookup is scoped to it, so each container
      // keeps at most one overlay.
      ViewGroup contentView = null;
      if (isFullScreen) { // 加在 DecorView 上
        contentView = (ViewGroup) activity.getWindow().getDecorView();
      } else { // 加在 content 上
        contentView = (ViewGroup) activity.findViewById(android.R.id.content);
      }
      View statusBarAlphaView = contentView.findViewWithTag(tagAlpha);
      if (statusBarAlphaView != null) {
        if (statusBarAlphaView.getVisibility() == View.GONE) {
          statusBarAlphaView.setVisibility(View.VISIBLE);
        }
        // Black with the given alpha: 0 is fully clear and 255 is opaque black.
        statusBarAlphaView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
      } else {
        statusBarAlphaView = createAlphaView(contentView.getContext(), alpha);
        contentView.addView(statusBarAlphaView);
      }
    }
  }

  /**
   * 隐藏 状态栏 纯色 占位view
   */
  private static void hideStatusBarTint(Activity activity) {
    // Used on its own, this hides the placeholder without touching window flags or the overlay.
    ViewGroup systemContent = (ViewGroup) activity.getWindow().getDecorView();
    View tagView = systemContent.findViewWithTag(tagColor);
    if (tagView != null) {
      tagView.setVisibility(View.GONE);
    }
  }

  /**
   * 透明状态栏（4.4以下 是没有的）
   */
  private static void setTranslucentStatus(@NonNull Activity activity) {
    // Same window setup as in applyStatusBarAlpha; below KitKat nothing changes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window window = activity.getWindow();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
      } else {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
    }
  }

  /**
   * From Lollipop the flags replace the decor view's system UI visibility; on KitKat the flags are
   * ignored and only the translucent status flag is cleared.
   */
  private static void setSystemUiFlags(@NonNull Activity activity, int flags) {
    Window window = activity.getWindow();
    if (SystemUtils.hasApiLevel(Build.VERSION_CODES.LOLLIPOP)) {
      window.getDecorView().setSystemUiVisibility(flags);
    } else if (SystemUtils.hasApiLevel(Build.VERSION_CODES.KITKAT)) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  /**
   * Window.setStatusBarColor exists only from API 21, so callers must check the level before
   * calling.
   */
  @TargetApi(21)
  private static void setStatusBarColor2(@NonNull Activity activity, int color) {
    activity.getWindow().setStatusBarColor(color);
  }

  /**
   * Does only the overlay half of applyStatusBarAlpha: no API check, no window flags and no hiding
   * of the tagColor view.
   */
  private static void setStatusBarAlphaView(Activity activity, int alpha, boolean isFullScreen){
      ViewGroup contentView = null;
      if (isFullScreen) { // 加在 DecorView 上
          contentView = (ViewGroup) activity.getWindow().getDecorView();
      } else { // 加在 content 上
          contentView = (ViewGroup) activity.findViewById(android.R.id.content);
      }
      View statusBarAlphaView = contentView.findViewWithTag(tagAlpha);
      if (statusBarAlphaView != null) {
          if (statusBarAlphaView.getVisibility() == View.GONE) {
              statusBarAlphaView.setVisibility(View.VISIBLE);
          }
          statusBarAlphaView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
      } else {
          statusBarAlphaView = createAlphaView(contentView.getContext(), alpha);
          contentView.addView(statusBarAlphaView);
      }
  }

  /**
   * The overlay fills the width and is as tall as the status bar, and it is tagged so later
   * lookups by tagAlpha find it.
   */
  private static View createAlphaView(Context context, int alpha) {
    View statusBarAlphaView = new View(context);
    int statusBarHeight = getStatusBarHeight(context);
    statusBarAlphaView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        statusBarHeight));
    statusBarAlphaView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    statusBarAlphaView.setTag(tagAlpha);
    return statusBarAlphaView;
  }

  private static int getStatusBarHeight(Context context) {
    Resources resources = context.getResources();
    // Reads the framework's status_bar_height dimen by name; an id of 0 from a failed lookup would
    // make getDimensionPixelSize throw Resources.NotFoundException.
    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
    return resources.getDimensionPixelSize(resourceId);
  }

  /**
   * Any exception from setLayerType is swallowed, so callers never see a failure; whatever layer
   * type is passed is applied with no Paint.
   */
  private static void setLayerTypeSafely(View view, int layerTypeNone) {
    try {
      view.setLayerType(layerTypeNone, null);
    } catch (Exception e) {
    }
  }

  /**
   * ViewGroup can scroll recursively
   */
  private static boolean canScrollRecursively(View view, int dx, int absX, int absY) {
    if (view == null) {
      return false;
    }

    // Children are checked from last to first, so the child drawn on top at the point is asked
    // first. absX/absY are in this view's coordinates, and subtracting the child's translated
    // left/top moves them into the child's; for example, a point at (120,40) over a child at left
    // 100, top 30 becomes (20,10).
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      int childCount = viewGroup.getChildCount();
      for (int i = childCount - 1; i >= 0; i--) {
        View child = viewGroup.getChildAt(i);
        int childLeft = child.getLeft() + (int) ViewCompat.getTranslationX(child);
        int childRight = child.getRight() + (int) ViewCompat.getTranslationX(child);
        int childTop = child.getTop() + (int) ViewCompat.getTranslationY(child);
        int childBottom = child.getBottom() + (int) ViewCompat.getTranslationY(child);
        int childAbsX = absX - childLeft;
        int childAbsY = absY - childTop;
        boolean containPoint = absX >= childLeft && absX < childRight
            && absY >= childTop && absY < childBottom;
        if (containPoint) {
          if (canScrollRecursively(child, dx, childAbsX, childAbsY)) {
            return true;
          }
        }
      }
    }

    // This check is reached only after no child under the point could scroll. It allows any
    // direction except backwards from page 0 and forwards from the last page.
    if (view instanceof ViewPager) {
      ViewPager viewPager = (ViewPager) view;
      int itemIndex = viewPager.getCurrentItem();
      int count = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
      // With count 3, page 0 gives dx > 0, page 2 gives dx <= 0 and page 1 gives true; with no
      // adapter the count is 0, and page 0 still gives dx > 0.
      return (itemIndex != 0 || dx > 0) && !(itemIndex == count - 1 && dx > 0);
    }

    // Negative dx asks about scrolling left and positive dx about scrolling right.
    return ViewCompat.canScrollHorizontally(view, dx);
  }

  /**
   * Whether a visible view at the given screen point can scroll horizontally in direction dx.
   */
  private static boolean canScrollAtPoint(View view, int dx, int rawX, int rawY) {
    // Works in raw screen coordinates, so each child's box comes from getLocationOnScreen and the
    // same point is passed down unchanged; children that are not shown are skipped.
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      int childCount = viewGroup.getChildCount();
      for (int i = childCount - 1; i >= 0; i--) {
        View child = viewGroup.getChildAt(i);

        int[] childLocation = new int[2];
        child.getLocationOnScreen(childLocation);

        int childLeft = childLocation[0];
        int childRight = childLocation[0] + child.getWidth();
        int childTop = childLocation[1];
        int childBottom = childLocation[1] + child.getHeight();
        boolean containPoint = rawX >= childLeft && rawX < childRight
            && rawY >= childTop && rawY < childBottom;

        if (child.isShown() && containPoint && canScrollAtPoint(child, dx, rawX, rawY)) {
          return true;
        }
      }
    }

    if (view instanceof ViewPager){
      ViewPager pager = (ViewPager) view;
      int currentItem = pager.getCurrentItem();
      int count = 0;
      if (pager.getAdapter() != null) {
        count = pager.getAdapter().getCount();
      }
      boolean result;
      // With count 3, page 0 gives dx > 0, page 2 gives dx < 0 and page 1 gives true, so dx of 0
      // is false at either end. A single page matches the first branch.
      if(currentItem == 0){
        result = dx > 0;
      }else if(currentItem == (count - 1)){
        result = dx < 0;
      }else {
        result = true;
      }
      return result;
    }
    return ViewCompat.canScrollHorizontally(view, dx);
  }

  /**
   * Only the first span of spanClass is located, and no spans gives {0,0}. The TextView must
   * already be laid out, because getLayout() is used without a null check.
   */
  private static <T> int[] getSpanPosition(TextView textView,Class<T> spanClass){
    Rect lineBounds = new Rect();
    Spannable spannable = Spannable.Factory.getInstance().newSpannable(textView.getText());
    Layout layout = textView.getLayout();
    Object[] spans = spannable.getSpans(0, spannable.length(),spanClass);
    int[] center = new int[2];
    if(spans == null || spans.length == 0){
      return center;
    }
    double start = spannable.getSpanStart(spans[0]);
    double end = spannable.getSpanEnd(spans[0]);

    double startX = layout.getPrimaryHorizontal((int) start);
    double endX = layout.getPrimaryHorizontal((int) end);

    int startLine = layout.getLineForOffset((int) start);
    int endLine = layout.getLineForOffset((int) end);

    boolean overLine = false;
    if(startLine != endLine){
      overLine = true;
    }
    layout.getLineBounds(startLine, lineBounds);

    int[] point = new int[]{0, 0};
    textView.getLocationOnScreen(point);
    // Moves layout coordinates to the screen: the view's screen position, minus its scroll, plus
    // compound padding, which counts drawables as well as padding.
    double y = point[1] - textView.getScrollY() + textView.getCompoundPaddingTop();
    lineBounds.top = (int) (lineBounds.top + y);
    lineBounds.bottom = (int) (lineBounds.bottom + y);

    double x = point[0] + startX + textView.getCompoundPaddingLeft() - textView.getScrollX();
    lineBounds.left = (int) (lineBounds.left + x);
    // right is computed from the already shifted left plus the span's width, so the box covers the
    // span on its first line.
    lineBounds.right = (int) (lineBounds.left + endX - startX);

    // The anchor is the span's horizontal middle at the bottom of its first line, then moved by
    // the dp offsets and up by the status bar height. For example, left 100 and right 300 give 200
    // before the x offset.
    int centerX = (lineBounds.left + lineBounds.right) / 2;
    int centerY = lineBounds.bottom;

    centerX += ViewUtil.dip2px(textView.getContext(), dipOffsetX);
    centerY -= ViewUtil.getStatusBarHeight(textView.getContext());
    centerY += ViewUtil.dip2px(textView.getContext(), dipOffsetY);

    // When the span wraps, the x anchor becomes the span's start x, which also drops the x offset;
    // the y adjustments stay.
    if(overLine){
      centerX = lineBounds.left;
    }
    center[0] = centerX;
    center[1] = centerY;
    return center;
  }

  /**
   * The group only supplies layout params; the empty view is not added to it.
   */
  private static View getEmptyView(@NonNull ViewGroup viewGroup) {
    return inflateView(viewGroup, R.layout.empty_view);
  }

}
