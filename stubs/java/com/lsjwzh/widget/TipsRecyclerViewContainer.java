// A stand-in for the in-house lsjwzh TipsRecyclerViewContainer widget (no public artifact): the
// members the app's list containers call. A TipsContentContainer around a RecyclerView (the first
// one among the children, its content) with a loading-more indicator and a no-more view at its
// bottom.
package com.lsjwzh.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class TipsRecyclerViewContainer extends TipsContentContainer {

  protected ProgressBar loadingMoreView;
  protected View noMoreView;
  private RecyclerView recyclerView;

  public TipsRecyclerViewContainer(Context context) {
    super(context);
  }

  public TipsRecyclerViewContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TipsRecyclerViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /** Inflates the container's children; subclasses call it before onFinishInflate completes. */
  protected void inflateChildren() {
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    recyclerView = findRecyclerView(this);
    loadingMoreView = new ProgressBar(getContext());
    loadingMoreView.setVisibility(GONE);
    addView(loadingMoreView, new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    noMoreView = new View(getContext());
    noMoreView.setVisibility(GONE);
    addView(noMoreView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
  }

  private static RecyclerView findRecyclerView(ViewGroup group) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child instanceof RecyclerView) {
        return (RecyclerView) child;
      }
      if (child instanceof ViewGroup) {
        RecyclerView found = findRecyclerView((ViewGroup) child);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  public ProgressBar getLoadingMoreView() {
    return loadingMoreView;
  }

  public View getNoMoreView() {
    return noMoreView;
  }

  public void showLoadingMore() {
    loadingMoreView.setVisibility(VISIBLE);
    loadingMoreView.bringToFront();
  }

  public void hideLoadingMore() {
    loadingMoreView.setVisibility(GONE);
  }

  public void showNoMore() {
    noMoreView.setVisibility(VISIBLE);
  }

  public void hideNoMore() {
    noMoreView.setVisibility(GONE);
  }

  public void showLoadingMoreView() {
    showLoadingMore();
  }

  public void hideLoadingMoreView() {
    hideLoadingMore();
  }

  public void showNoMoreView() {
    showNoMore();
  }

  public void hideNoMoreView() {
    hideNoMore();
  }

  /** The list: hidden while the error or empty tip stands in its place. */
  public View getContentView() {
    return recyclerView;
  }

  public void showContentView() {
    hideAllTips();
  }

  @Override
  protected void onTipsChanged() {
    if (recyclerView != null) {
      boolean tipShown = errorTipsView.getVisibility() == VISIBLE
          || emptyTipsView.getVisibility() == VISIBLE;
      recyclerView.setVisibility(tipShown ? INVISIBLE : VISIBLE);
    }
  }
}
