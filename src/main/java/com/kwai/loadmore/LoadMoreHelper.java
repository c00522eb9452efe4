package com.kwai.loadmore;

import com.kwai.app.controlviews.v2.PageListControlViewModel2;
import com.kwai.net.paging.PageList;

import org.jetbrains.annotations.Nullable;

import java.util.Collection;

import kotlin.Metadata;

@Metadata(
        mv = {1, 1, 13},
        bv = {1, 0, 3},
        d1 = {"\u0000\u001c\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\u00020\u00042\u0010\u0010\u0005\u001a\f\u0012\u0002\b\u0003\u0012\u0002\b\u0003\u0018\u00010\u0006J\u0018\u0010\u0003\u001a\u00020\u00042\u0010\u0010\u0005\u001a\f\u0012\u0002\b\u0003\u0012\u0002\b\u0003\u0018\u00010\u0007¨\u0006\b"},
        d2 = {"Lcom/kwai/recycler/LoadMoreUtil;", "", "()V", "isReadyLoadMore", "", "pageList", "Lcom/kwai/app/controlviews/v2/PageListControlViewModel2;", "Lcom/kwai/net/page/PageList;", "base-controlviews_release"},
        k = 1
)
public final class LoadMoreHelper {
    public static final LoadMoreHelper INSTANCE = new LoadMoreHelper();

    private LoadMoreHelper() {
    }

    public static final boolean isReadyLoadMore(@Nullable PageList<?, ?> pageList) {
        if (pageList == null) return false;
        pageList.getItems();
        return !pageList.getItems().isEmpty() && pageList.hasMore();
    }

    public static final boolean isReadyLoadMore(@Nullable PageListControlViewModel2<?, ?> pageList) {
        return pageList != null && !((Collection) pageList.getDataSource().getValue()).isEmpty() && pageList
                .hasMore();
    }
}
