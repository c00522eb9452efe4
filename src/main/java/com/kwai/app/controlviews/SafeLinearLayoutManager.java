/*
 * A LinearLayoutManager whose auto-measure setting and vertical scrolling are controlled by flags,
 * and whose child layout pass catches exceptions instead of propagating them. Both flags start
 * true, so by default it behaves like the parent.
 */
package com.kwai.app.controlviews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SafeLinearLayoutManager extends LinearLayoutManager {
  /**
   * Package-private, so code in this package can change it without the setter;
   * isAutoMeasureEnabled reads it back.
   */
  boolean autoMeasureEnabled = true;
  private boolean scrollEnabled = true;

  public SafeLinearLayoutManager(Context context) {
    super(context);
  }

  public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public boolean isAutoMeasureEnabled() {
    return autoMeasureEnabled;
  }

  @Override
  public void setAutoMeasureEnabled(boolean autoMeasureEnabled) {
    this.autoMeasureEnabled = autoMeasureEnabled;
  }

  /**
   * Only vertical scrolling checks this flag; horizontal scrolling is left to the parent.
   */
  public final void setScrollEnabled(boolean enabled) {
    scrollEnabled = enabled;
  }

  @Override
  public boolean canScrollVertically() {
    //重写父类方法，通过标志变量判断是否可以垂直滑动，实现控制recyclerView是否可滑动
    return scrollEnabled && super.canScrollVertically();
  }

  @Override
  protected int getExtraLayoutSpace(RecyclerView.State state) {
    return super.getExtraLayoutSpace(state);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    // An exception from the parent layout is printed and swallowed, so that layout pass ends early
    // instead of reaching the RecyclerView caller.
    try {
      super.onLayoutChildren(recycler, state);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
