/*
 * Runs page loading for a Yoda web view: each page start clears the main-frame error flag and
 * shows progress, and page finish hides progress and shows the content unless a main-frame error
 * came in between. Main-frame errors from either error callback set the flag, show the error view
 * and report a network failure. GET requests are first looked up in the hybrid packages listed in
 * the launch model; a match is served from the package file and recorded in the view's
 * matched-file map for the load report, and otherwise the request goes to the network.
 */
package com.kwai.yoda.bridge;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwai.yoda.hybrid.HybridPackageManager;
import com.kwai.yoda.logger.EventReporter;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.logger.WebViewLoadParams;
import com.kwai.yoda.model.MainFestContentParam;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Page loading for a Yoda web view: shows the progress bar while a page loads, switches to the
 * error page when the main page fails (and back to the content once a load succeeds, e.g. after
 * retry), and answers requests from the hybrid packages the page names (launch model hyIds)
 * before going to the network.
 */
public class YodaWebViewClient extends WebViewClient {
    /**
     * Written into ResourceFileInfo.mSource for each request served from a package.
     */
    static final int SOURCE_HYBRID_PACKAGE = 1;

    private final YodaBaseWebView mWebView;
    /**
     * Set by onMainFrameError, cleared in onPageStarted and read in onPageFinished, so a failed
     * page stays on the error view.
     */
    private boolean mMainFrameError;

    public YodaWebViewClient(YodaBaseWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cleared at each start, so a retry that loads successfully shows the content again.
        mMainFrameError = false;
        mWebView.logTimeDataTypeEvent("pageStart");
        mWebView.setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mWebView.logTimeDataTypeEvent("pageFinish");
        // Progress is hidden whether or not the load failed.
        mWebView.setProgressVisibility(View.GONE);
        if (!mMainFrameError && mWebView.getViewComponentManager() != null) {
            mWebView.getViewComponentManager().showContent();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Not passed to super, whose default would report the same failure again through the
        // older callback below.
        if (request == null || request.isForMainFrame()) {
            // A null error is reported as code 0 with no description.
            onMainFrameError(error != null ? error.getErrorCode() : 0,
                    error != null && error.getDescription() != null ? error.getDescription().toString() : null);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This older callback carries no request, so only a failing URL exactly equal to the last
        // loadUrl counts as the main page.
        if (failingUrl != null && failingUrl.equals(mWebView.getLoadUrl())) {
            onMainFrameError(errorCode, description);
        }
    }

    private void onMainFrameError(int code, String description) {
        mMainFrameError = true;
        if (mWebView.getViewComponentManager() != null) {
            mWebView.getViewComponentManager().showError();
        }
        EventReporter.reportWebViewLoad(mWebView, ResultType.NETWORK_ERROR, code, description);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Only GET is served from packages; other methods and requests without a URL go to the
        // network.
        if (request != null && request.getUrl() != null && "GET".equalsIgnoreCase(request.getMethod())) {
            WebResourceResponse response = interceptFromPackage(request.getUrl().toString());
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    /** The response for the URL from one of the page's hybrid packages, or null. */
    WebResourceResponse interceptFromPackage(String url) {
        // Without a launch model or hyId set there is nothing to search, so the request goes to
        // the network.
        if (mWebView.getLaunchModel() == null || mWebView.getLaunchModel().getHyIdSet() == null) {
            return null;
        }
        HybridPackageManager.MatchedFile matched = HybridPackageManager.find(mWebView.getContext(),
                mWebView.getLaunchModel().getHyIdSet(), url);
        if (matched == null) {
            return null;
        }
        MainFestContentParam content = matched.mContent;
        String mimeType = content.mContentType;
        String encoding = content.mContentEncoding;
        // Example: "text/html; charset=utf-8" gives mimeType "text/html" and encoding "utf-8". The
        // charset is used only when the manifest gave no encoding, and once encoding is set any
        // later charset part is ignored.
        if (mimeType != null && mimeType.contains(";")) {
            String[] parts = mimeType.split(";");
            mimeType = parts[0].trim();
            for (int i = 1; i < parts.length; i++) {
                String part = parts[i].trim();
                if (part.toLowerCase().startsWith("charset=") && TextUtils.isEmpty(encoding)) {
                    encoding = part.substring("charset=".length());
                }
            }
        }
        FileInputStream stream = null;
        try {
            // A status of zero or below becomes 200; the reason phrase is always "OK".
            int status = content.mStatus > 0 ? content.mStatus : 200;
            // A copy is passed, so the response does not share the manifest's header map.
            Map<String, String> headers = content.mHeaderMap != null ? new HashMap<>(content.mHeaderMap)
                    : Collections.<String, String>emptyMap();
            // On success the stream passes to the response, which the web view reads; it is closed
            // here only if building the response fails.
            stream = new FileInputStream(matched.mFile);
            // The constructor throws IllegalArgumentException for a status it rejects, such as a
            // 3xx from the manifest; the catch then falls back to the network.
            WebResourceResponse response = new WebResourceResponse(mimeType, encoding, status, "OK", headers,
                    stream);
            // Records which package served this URL for the load report; loadUrl clears the map
            // for the next page.
            WebViewLoadParams.ResourceFileInfo info = new WebViewLoadParams.ResourceFileInfo();
            info.mSource = SOURCE_HYBRID_PACKAGE;
            info.mHyId = Collections.singletonList(matched.mHyId);
            mWebView.getMatchedResourceFileInfoMap().put(url, info);
            return response;
        } catch (IOException | IllegalArgumentException e) {
            // If the file could not be opened, stream is still null and there is nothing to close.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            // Null sends the request on to the default handling, that is, the network.
            return null;
        }
    }
}
