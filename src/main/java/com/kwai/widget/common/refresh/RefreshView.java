/*
 * Contract for a view that drives refresh and load-more, follows finger moves, and reports or
 * resets its refresh state.
 */
package com.kwai.widget.common.refresh;

public interface RefreshView {

    void startRefresh();

    void stopRefresh();

    void startLoadMore();

    void stopLoadMore();

    int getRefreshState();

    void onMove(float currentY, float moveY);

    void reset();

}
