package com.kwai.net.paging;

/** Told when a page list starts loading, has loaded a page, or failed. */
public interface PageListener {

  void onLoadStarted(boolean firstPage, boolean isCache);

  void onPageLoaded(boolean firstPage, boolean isCache);

  void onError(boolean firstPage, Throwable error);
}
