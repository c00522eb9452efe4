/*
 * Refreshes the given PageList on every click of the view it listens to.
 */
package com.kwai.loadmore;

import android.view.View;

import com.kwai.net.paging.PageList;

final class RetryClickListener implements View.OnClickListener {
    private final PageList pageList;

    RetryClickListener(PageList pageList) {
        this.pageList = pageList;
    }

    public final void onClick(View it) {
        this.pageList.refresh();
    }
}
