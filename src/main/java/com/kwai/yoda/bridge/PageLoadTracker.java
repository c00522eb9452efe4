package com.kwai.yoda.bridge;

import com.kwai.yoda.logger.EventReporter;
import com.kwai.yoda.logger.ResultType;

/**
 * Follows one page load of a YodaWebChromeClient: run (on the main thread, once the page's URL
 * passed the security check) injects the bridge script; reset (when the load reaches 100%)
 * reports the load and marks the view as loaded once, so later loads report first_load false.
 */
final class PageLoadTracker implements Runnable {
    private final YodaWebChromeClient client;

    PageLoadTracker(YodaWebChromeClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.webView.logTimeDataTypeEvent("injectBridge");
        client.injectBridge();
    }

    void reset() {
        YodaBaseWebView webView = client.webView;
        if (webView == null) {
            return;
        }
        webView.logTimeDataTypeEvent("pageFinished");
        EventReporter.reportWebViewLoad(webView, ResultType.SUCCESS, 0, null);
        webView.setAlreadyLoaded(true);
    }
}
