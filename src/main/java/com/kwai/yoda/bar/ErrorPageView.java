/*
 * Swaps a root view between the web page and an error layout, and shows short toasts. The
 * constructor finds both views by id, and the retry button reloads the page. showContent and
 * showError are opposite states. clearState does nothing.
 */
package com.kwai.yoda.bar;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.kwai.yoda.R;
import com.kwai.yoda.manager.ViewComponentManager;
import com.kwai.yoda.model.ToastParams;

/**
 * 错误页面展示
 */
@SuppressWarnings("unused")
public final class ErrorPageView implements ViewComponentManager {

  WebView webView;
  private View errorLayout;

  public ErrorPageView(View rootView) {
    errorLayout = rootView.findViewById(R.id.error_layout);
    webView = (WebView) rootView.findViewById(R.id.yoda_web_view);
    // The constructor calls findViewById on the error layout right away, so a root view without an
    // error layout fails here instead of later.
    errorLayout.findViewById(R.id.retry_btn).setOnClickListener(view -> webView.reload());
  }

  @Override
  public void showContent() {
    if (webView != null) {
      webView.setVisibility(View.VISIBLE);
    }

    if (errorLayout != null) {
      errorLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void showError() {
    // Unlike showContent this has no null checks, so it depends on both constructor lookups having
    // found views.
    webView.setVisibility(View.GONE);
    errorLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void clearState() {

  }

  /**
   * 显示 Toast
   *
   * @param toastParams Toast 参数
   */
  @Override
  public void showToast(ToastParams toastParams) {
    // The toast uses the web view's context, so it needs the web view to exist.
    Toast.makeText(webView.getContext(), toastParams.mText, Toast.LENGTH_SHORT).show();
  }
}
