package com.kwai.net.page;

import com.kwai.net.paging.PageListener;

/**
 * A PageListener under the other callback names: start and finish of a load. Page lists notify
 * through PageListener, which forwards here.
 */
public interface PageListObserver extends PageListener {

  void onStartLoading(boolean firstPage, boolean isCache);

  void onFinishLoading(boolean firstPage, boolean isCache);

  @Override
  default void onLoadStarted(boolean firstPage, boolean isCache) {
    onStartLoading(firstPage, isCache);
  }

  @Override
  default void onPageLoaded(boolean firstPage, boolean isCache) {
    onFinishLoading(firstPage, isCache);
  }
}
