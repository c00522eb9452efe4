package com.kwai.yoda.manager;

import com.kwai.yoda.bridge.YodaBaseWebView;

/**
 * The host of a Yoda web view (its Activity, or the view itself) hands out the page's managers.
 */
public interface ManagerProvider {
    YodaBaseWebView getWebView();

    TitleBarManager getTitleBarManager();

    StatusBarManager getStatusBarManager();

    ViewComponentManager getViewComponentManager();

    PageActionManager getPageActionManager();
}
