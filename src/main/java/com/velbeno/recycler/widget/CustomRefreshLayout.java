/*
 * Supplies the base refresh layout with its indicator view, its drag interpolator and the
 * indicator's size. Each hook reads its value from the XML attributes passed in: a layout resource
 * or the built-in ShootRefreshView, a RefreshResistance bound to the screen height, and pixel
 * dimensions wrapped in a LayoutSize.
 */
package com.velbeno.recycler.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;

import com.velbeno.utility.ViewUtil;
import com.velbeno.widget.R;
import com.velbeno.widget.refresh.RefreshInterpolator;
import com.velbeno.widget.refresh.RefreshLayout;

public class CustomRefreshLayout extends RefreshLayout {

  @LayoutRes
  private int layoutResId;

  public CustomRefreshLayout(Context context) {
    super(context);
  }

  public CustomRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected final View createRefreshView(AttributeSet attrs) {
    TypedArray array = getContext()
        .obtainStyledAttributes(attrs, R.styleable.CustomRefreshLayout);
    // An absent attribute yields 0, which picks the built-in ShootRefreshView below; any other
    // value is inflated as the indicator.
    layoutResId = array.getResourceId(R.styleable.CustomRefreshLayout_refreshLayout,
        0);
    array.recycle();

    View refreshView;

    // 22.5 dp, converted to pixels, is set on every side of whichever view is chosen, replacing
    // any padding a custom layout declares.
    int padding = ViewUtil.dip2px(getContext(), 22.5f);
    if (layoutResId == 0) {
      refreshView = new ShootRefreshView(getContext());
    } else {
      refreshView = ViewUtil.inflateView(getContext(), layoutResId);
    }

    refreshView.setPadding(padding, padding, padding, padding);

    return refreshView;
  }

  @Override
  protected final RefreshInterpolator createRefreshInterpolator() {
    return new RefreshResistance(getContext());
  }

  @Override
  protected final LayoutSize createRefreshViewLayoutSize(AttributeSet attrs) {
    TypedArray array = getContext()
        .obtainStyledAttributes(attrs, R.styleable.CustomRefreshLayout);
    // When the attribute is absent, the base class's defaultRefreshViewWidth is used, and
    // getDimensionPixelOffset truncates the result to whole pixels.
    int width = array.getDimensionPixelOffset(R.styleable.CustomRefreshLayout_refreshViewWidth,
        defaultRefreshViewWidth);
    int height = array.getDimensionPixelOffset(R.styleable.CustomRefreshLayout_refreshViewWidth,
        defaultRefreshViewWidth);
    array.recycle();

    return new LayoutSize(width, height);
  }
}
