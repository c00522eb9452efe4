package com.kwai.net.observer;

import com.kwai.net.paging.PageListener;

/**
 * A PageListener under page-event names: a page load starts (a first-page load is also a refresh
 * start) and ends, successfully or with an error. Page lists notify through PageListener, which
 * forwards here.
 */
public interface ControlEventObserver extends PageListener {

  void onPageStart(boolean refresh, boolean cancelled);

  void onPageEnd(boolean success, Throwable error);

  void onPageRefreshStart(boolean refresh, boolean cancelled);

  @Override
  default void onLoadStarted(boolean firstPage, boolean isCache) {
    onPageStart(firstPage, false);
    if (firstPage) {
      onPageRefreshStart(true, false);
    }
  }

  @Override
  default void onPageLoaded(boolean firstPage, boolean isCache) {
    onPageEnd(true, null);
  }

  @Override
  default void onError(boolean firstPage, Throwable error) {
    onPageEnd(false, error);
  }
}
