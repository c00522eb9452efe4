/*
 * Connects a pull-to-refresh view to a PageList. While enabled, a pull refreshes the list if the
 * network is connected, a refreshed page hides the view's tips, and any load error shows error
 * tips. mEnabled gates the net listener, and enable and disable install or clear the view's
 * refresh listener.
 */
package com.kwai.loadmore;

import com.kwai.app.toast.Toasts;
import com.kwai.net.paging.PageList;
import com.kwai.net.paging.PageListener;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.NetworkUtils2;

public final class PullRefreshController {
    final PageList pageList;
    private boolean mEnabled = true;
    private RefreshView refreshView;

    private PullRefreshController(RefreshView refreshView, PageList pageList) {
        this.refreshView = refreshView;
        this.pageList = pageList;
        // netListener is already set here because field initializers run before the constructor
        // body, wherever they appear in the class.
        this.pageList.addListener(this.netListener);
    }

    private boolean isEnabled() {
        return this.mEnabled;
    }

    private void enable() {
        this.mEnabled = true;
        this.refreshView.setRefreshListener(new RefreshListener());
        // Enabling with an empty list also fetches its first page right away.
        if (this.pageList.isEmpty()) {
            this.pageList.refresh();
        }

    }

    private void disable() {
        this.mEnabled = false;
        this.refreshView.setRefreshListener(null);
    }

    private void resetRefreshView() {
        this.refreshView.hideTips();
    }


    final PageListener netListener = new PageListener() {
        public final void onLoadStarted(boolean pagingRefresh, boolean listIsEmpty) {
        }

        public final void onPageLoaded(boolean pagingRefresh, boolean listIsEmpty) {
            // Paging loads leave the view alone; only a refresh result hides the tips.
            if (pagingRefresh && PullRefreshController.this.mEnabled) {
                PullRefreshController.this.refreshView.hideTips();
            }

        }

        public final void onError(boolean pagingRefresh, Throwable e) {
            if (PullRefreshController.this.mEnabled) {
                PullRefreshController.this.refreshView.showErrorTips();
            }

        }
    };

    private final class RefreshListener implements OnRefreshListener {
        public final void onRefresh() {
            // Without a connection the list is not touched; the user gets an error toast and the
            // view shows error tips instead.
            if (!NetworkUtils2.isNetworkConnected(AppConfig.appContext)) {
                Toasts.error(com.kwai.app.common.base.R.string.network_unavailable);
                PullRefreshController.this.refreshView.showErrorTips();
            } else {
                PullRefreshController.this.pageList.refresh();
            }

        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface RefreshView {
        void hideTips();

        void showErrorTips();

        void showLoadingTips();

        void removeRefreshListener(OnRefreshListener refreshListener);

        void setRefreshListener(OnRefreshListener refreshListener);
    }
}
