package com.kwai.net.paging;

import java.util.List;

/** A list loaded page by page: MODEL items, PAGE the reply type of one page. */
public interface PageList<PAGE, MODEL> {

  List<MODEL> getItems();

  boolean hasMore();

  boolean isEmpty();

  /** Loads the next page. */
  void load();

  /** Loads the first page again. */
  void refresh();

  void addListener(PageListener listener);

  void removeListener(PageListener listener);
}
