/*
 * The map step used by trackSeen. It keeps only the list items whose unique key the owning
 * PageLoader has not yet recorded, and returns them in a new list.
 */
package com.kwai.middleware.imp;

import com.kwai.middleware.imp.internal.UniqueKeyed;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

final class UnseenFilter implements Function {
  private final PageLoader owner;

  UnseenFilter(PageLoader owner) {
    this.owner = owner;
  }

  @Override
  public final Object apply(Object o) {
    return (List) Observable.fromIterable((List) o)
        .filter(item -> owner.isUnseen((UniqueKeyed) item))
        .toList()
        .blockingGet();
  }
}
