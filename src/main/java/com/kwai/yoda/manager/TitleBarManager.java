package com.kwai.yoda.manager;

import android.view.View;

import com.kwai.yoda.bridge.YodaBaseWebView;

/**
 * The page's title bar; every argument is the JSON of a ButtonParams or PageStyleParams.
 */
public interface TitleBarManager {
    View getRootView();

    void setTitle(String title);

    void addButton(String buttonParams, YodaBaseWebView webView);

    void removeButton(String buttonParams);

    void applyBarStyle(String style);

    void updateTopBar(String barParams);
}
