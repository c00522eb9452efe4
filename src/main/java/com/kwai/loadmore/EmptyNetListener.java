/*
 * Implements PageListener with empty callbacks; only onPageLoaded is non-final, so a subclass can
 * override just that one.
 */
package com.kwai.loadmore;

import com.kwai.net.paging.PageListener;

public class EmptyNetListener implements PageListener {
    public final void onLoadStarted(boolean pagingRefresh, boolean listIsEmpty) {
    }

    public void onPageLoaded(boolean pagingRefresh, boolean listIsEmpty) {
    }

    public final void onError(boolean pagingRefresh, Throwable e) {
    }
}
