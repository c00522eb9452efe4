package com.kwai.retrofit.response;

import java.util.List;

/** One page of a cursor-paged list: its items, whether more pages follow, and the next cursor. */
public interface CursorResponse<T> {

  List<T> getItems();

  boolean hasMore();

  String getCursor();
}
