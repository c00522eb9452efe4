package com.kwai.middleware.artorias.paging;

import com.kwai.middleware.artorias.util.KmaSchedulers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a list page by page: each loadNextPage() gives the next PAGE_SIZE items (each passed
 * through onItem), a shorter page being the last.
 */
public abstract class LoadablePager<T> {
  protected static final int PAGE_SIZE = 20;
  /** Where the next page starts; loadPage moves it on. */
  protected long offset;
  private volatile boolean mNoMore;

  /** The page at offset, moving offset past it. */
  protected abstract List<T> loadPage() throws Exception;

  protected T onItem(T item) {
    return item;
  }

  public final boolean hasMore() {
    return !mNoMore;
  }

  public final Observable<List<T>> loadNextPage() {
    return Observable.fromCallable(() -> {
      List<T> page = new ArrayList<>();
      synchronized (this) {
        if (!mNoMore) {
          List<T> loaded = loadPage();
          mNoMore = loaded.size() < PAGE_SIZE;
          for (T item : loaded) {
            page.add(onItem(item));
          }
        }
      }
      return page;
    }).subscribeOn(KmaSchedulers.cacheScheduler);
  }
}
