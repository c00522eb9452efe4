package com.kwai.recycler;

/** The pull-to-refresh contract between a list and the view that refreshes it. */
public final class RefreshManager {

  private RefreshManager() {
  }

  public interface OnRefreshListener {
    void onRefresh();
  }

  /** A view that can be refreshed by the user (and shows the refresh as it runs). */
  public interface Refreshable {

    void addOnRefreshListener(OnRefreshListener onRefreshListener);

    void removeOnRefreshListener(OnRefreshListener onRefreshListener);

    void clearOnRefreshListener();

    void startRefresh();

    void endRefresh();
  }
}
