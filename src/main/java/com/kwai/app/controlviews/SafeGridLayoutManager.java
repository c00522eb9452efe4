/*
 * A grid layout manager whose layout pass catches any exception from the grid's own layout, prints
 * its stack trace and returns normally, so RecyclerView's layout goes on instead of failing.
 */
package com.kwai.app.controlviews;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/** A GridLayoutManager whose layout pass survives an exception (printed), like SafeLinearLayoutManager. */
public class SafeGridLayoutManager extends GridLayoutManager {

  public SafeGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    // Only Exception is caught; an Error thrown during layout still propagates.
    try {
      super.onLayoutChildren(recycler, state);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
