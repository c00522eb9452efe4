package com.kwai.middleware.imp;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwai.middleware.imp.internal.UniqueKeyed;
import com.kwai.middleware.imp.support.ActionCallback;
import com.kwai.middleware.imp.support.ErrorConsumer;
import com.kwai.middleware.imp.support.NoOpConsumer;

import java.util.List;

/**
 * 支持刷新的分页加载控制器
 *
 * @param <T> 每一页的元素类型
 */
public abstract class PageRefresher<T extends UniqueKeyed<String>> extends PageLoader<T> {

  /**
   * 刷新第一页
   */
  @SuppressLint("CheckResult")
  public void refresh(@Nullable ActionCallback<List<T>> callback) {
    // 清空去重列表
    seenKeys.clear();
    // 从第一页开始拉取数据
    trackSeen(fetchPage(""))
        .subscribe(new NoOpConsumer<>(callback), new ErrorConsumer(callback));
  }


  /**
   * 加载下一页
   */
  @SuppressLint("CheckResult")
  public void loadNext(@Nullable ActionCallback<List<T>> callback) {
    // Once the last page is reached, nothing is fetched and the callback is told it finished.
    if (isNoMore()) {
      if (callback != null) {
        // 已无更多数据
        callback.onFinish();
      }
      return;
    }
    // An empty cursor means no page has been loaded yet, so this starts from the first page and
    // clears the seen keys.
    if (TextUtils.isEmpty(cursor)) {
      refresh(callback);
    } else {
      // seenKeys is kept, so items already delivered on earlier pages are dropped.
      trackSeen(fetchPage(cursor))
          .subscribe(new NoOpConsumer<>(callback), new ErrorConsumer(callback));
    }

  }
}
