// A stand-in for the in-house lsjwzh TipsContentContainer widget (no public artifact): the members
// the app's tips containers call. A FrameLayout over the content that shows one of three tips on
// top of it: loading (a ProgressBar made here), error and empty (the children whose tag is
// "tips_error" / "tips_empty", inflated by the subclass).
package com.lsjwzh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class TipsContentContainer extends FrameLayout {

  public static final String TAG_ERROR = "tips_error";
  public static final String TAG_EMPTY = "tips_empty";

  protected View loadingView;
  protected View errorTipsView;
  protected View emptyTipsView;

  public TipsContentContainer(Context context) {
    super(context);
  }

  public TipsContentContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TipsContentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    errorTipsView = findViewWithTag(TAG_ERROR);
    emptyTipsView = findViewWithTag(TAG_EMPTY);
    if (errorTipsView == null) {
      errorTipsView = new View(getContext());
    }
    if (emptyTipsView == null) {
      emptyTipsView = new View(getContext());
    }
    ProgressBar progressBar = new ProgressBar(getContext());
    addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.CENTER));
    loadingView = progressBar;
  }

  public View getProgressView() {
    return loadingView;
  }

  public View getErrorView() {
    return errorTipsView;
  }

  public View getEmptyView() {
    return emptyTipsView;
  }

  /** Called after the shown tip changed. */
  protected void onTipsChanged() {
  }

  public void showLoadingTips() {
    show(loadingView);
  }

  public void showErrorTips() {
    show(errorTipsView);
  }

  public void showEmptyTips() {
    show(emptyTipsView);
  }

  public void hideAllTips() {
    show(null);
  }

  public void showLoading() {
    showLoadingTips();
  }

  public void showError() {
    showErrorTips();
  }

  public void showEmpty() {
    showEmptyTips();
  }

  public void showContent() {
    hideAllTips();
  }

  public void hideTips() {
    hideAllTips();
  }

  private void show(View tip) {
    View[] tips = {loadingView, errorTipsView, emptyTipsView};
    for (View view : tips) {
      if (view != null) {
        view.setVisibility(view == tip ? VISIBLE : INVISIBLE);
      }
    }
    if (tip != null) {
      tip.bringToFront();
    }
    onTipsChanged();
  }
}
