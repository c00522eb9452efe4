/*
 * Base for paged loading. Subclasses implement fetchPage for a cursor. trackSeen wraps a page so
 * that items whose unique keys were already recorded are dropped, and the keys of the rest are
 * added to seenKeys. A cursor equal to NO_MORE_FLAG, compared ignoring case, marks the last page.
 * getItems wraps items in an Optional2 with an empty-list fallback.
 */
package com.kwai.middleware.imp;

import com.kwai.middleware.imp.internal.UniqueKeyed;
import com.kwai.middleware.imp.support.Optional2;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 分页加载控制器
 *
 * @param <T> 每一页的元素类型
 */
public abstract class PageLoader<T> {

  public static final String NO_MORE_FLAG = "no_more";

  protected final Set<String> seenKeys = new HashSet<>(64);

  String cursor = "";
  int pageIndex = 0;

  List<T> items = null;

  PageLoader() {
    init();
  }

  protected void init() {
    this.cursor = "";
  }


  /**
   * 包装页数据使之支持去重
   *
   * @param source 子类的页数据被观察者
   */
  protected final <U extends UniqueKeyed<String>> Observable<List<U>> trackSeen(Observable<List<U>> source) {
    return source
        .map(new UnseenFilter(this))
        .map(targets -> {
          // Keys are recorded only after UnseenFilter has run. Filtering checks earlier pages
          // only, so two items sharing a key within one page both pass.
          seenKeys.addAll(Observable.fromIterable((List<U>) targets)
              .map(UniqueKeyed::getUniqueKey)
              .toList()
              .blockingGet());
          return targets;
        });
  }

  private List filterSeen(List targets) throws Exception {
    return (List) Observable.fromIterable(targets)
        .filter(item -> isUnseen((UniqueKeyed) item))
        .toList()
        .blockingGet();
  }

  final boolean isUnseen(UniqueKeyed uniqueKeyed) throws Exception {
    return !seenKeys.contains(uniqueKeyed.getUniqueKey());
  }

  /**
   * 是否已经到最后一页
   */
  public final boolean isNoMore() {
    return NO_MORE_FLAG.equalsIgnoreCase(cursor);
  }

  /**
   * 获取页码
   *
   * @return 目前的页码
   */
  private int getPageIndex() {
    return pageIndex;
  }

  public final List<T> getItems() {
    return (items == null ? Optional2.Absent.<List<T>>absentInstance() : new Optional2.Present<List<T>>(items))
        .or(Collections.<T>emptyList());
  }

  /**
   * 加载某一页数据
   *
   * @param pcursor 指定页码
   * @return 被观察者对象
   */
  protected abstract Observable<List<T>> fetchPage(String pcursor);
}
