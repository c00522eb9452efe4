/*
 * Adapts cursor-paged responses to RetrofitPageList: each response is cast to a CursorResponse,
 * its items are merged into the shared item list, and its hasMore flag decides whether another
 * page is requested. On refresh the list is emptied before the new page's items go in, so a
 * refresh replaces the content rather than extending it.
 */
package com.kwai.retrofit.cursor;

import com.kwai.net.retrofit.RetrofitPageList;
import com.kwai.retrofit.response.CursorResponse;

import java.util.List;

public abstract class CursorPagedLoader<PAGE extends CursorResponse<MODEL>, MODEL> extends RetrofitPageList {

    /**
     * 重写接口, 不对外开放
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final void appendPage(Object response, List items) {
        // PAGE erases to CursorResponse, so a response of any other type fails here with
        // ClassCastException.
        PAGE rsp = (PAGE) response;
        // clear existing items when refreshing
        if (isRefreshing()) {
            items.clear();
        }

        List<MODEL> pageItems = rsp.getItems();
        // A page with null items adds nothing, but during a refresh the list has already been
        // cleared and stays empty.
        if (pageItems != null) {
            items.addAll(pageItems);
        }
    }

    /**
     * 重写接口, 不对外开放
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final boolean hasMoreAfter(Object response) {
        PAGE rsp = (PAGE) response;
        return rsp.hasMore();
    }

    private static boolean hasMore(CursorResponse response) {
        return response.hasMore();
    }

    private void appendItems(PAGE response, List<MODEL> items) {
        if (isRefreshing()) {
            items.clear();
        }
        List<MODEL> pageItems = response.getItems();
        if (pageItems != null) {
            items.addAll(pageItems);
        }
    }

    private static boolean usesCursor() {
        return true;
    }

    // cursor of the latest loaded page, null when refreshing or nothing loaded yet
    private String getCursor() {
        return !isRefreshing() && getLatestPage() != null ? ((CursorResponse) getLatestPage()).getCursor() : null;
    }
}
