/*
 * Watches page title and load progress for a Yoda web view, forwards file-chooser requests to the
 * page action manager and schedules loading of the JavaScript bridge. While the progress count is
 * below 2, the per-load flags are reset. From the second count on, the current URL is checked
 * once: a trusted host starts the page-load tracker on the UI thread, while an untrusted one has
 * every handler removed from the page's JavascriptBridge. injectBridge reads the bridge script
 * from assets into bridgeUrl and posts a BridgeLoadTask, which reads that field back through this
 * client.
 */
package com.kwai.yoda.bridge;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.yoda.YodaWebView;
import com.kwai.yoda.logger.EventReporter;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.util.FileUtils2;
import com.kwai.yoda.util.YodaLog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1. WebView 事件进行监控，主要是 onReceivedTitle & onProgressChanged
 * 2. 处理 Java bridge，增加在页面加载时机，注入 java bridge 的 js
 *
 */
public final class YodaWebChromeClient extends WebChromeClient {

    private static final String TAG = "YodaWebChromeClient";

    private static final String PROGRESS_LOG_FORMAT = "systemTime = %tc, newProgress = %d";
    private static final String ANY_MIME_TYPE = "*/*";
    private static final String IMAGE_MIME_TYPE = "image/.*";
    private static final String VIDEO_MIME_TYPE = "video/.*";
    private static final String CAMERA_CAPTURE = "camera";

    /**
     * Package-visible so BridgeLoadTask can read it and bridgeUrl directly.
     */
    YodaBaseWebView webView;
    /**
     * Created on the first progress callback and reused for later loads.
     */
    private PageLoadTracker pageLoadTracker;
    /**
     * Reset together with hasCheckedUrl whenever the progress count is below 2.
     */
    private boolean mPageLoadFinished = false;
    private boolean hasCheckedUrl;
    /**
     * Bridge script text read from assets. It is cached once non-empty and loaded through
     * LOAD_JS_URL_FORMAT.
     */
    String bridgeUrl;

    public YodaWebChromeClient(YodaBaseWebView yodaWebView) {
        webView = yodaWebView;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // The page title is shown only when the launch model set none. It is sent as JSON, such as
        // {"title":"Home"}.
        if (webView.mLaunchModel.getTitle() == null) {
            try {
                if (webView.getTitleBarManager() != null) {
                    //Start with Null Titile in LaunchModel
                    JSONObject item = new JSONObject();
                    item.put("title", title);
                    webView.getTitleBarManager().setTitle(item.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //5.0 以下版本通过 title 来判断 404 等错误
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                && (title.contains("404") ||
                title.contains("403") ||
                title.contains("500") ||
                title.contains("Error") ||
                title.contains("找不到网页") ||
                title.contains("网页无法打开"))) {

            // A matching title shows the error view when a view component manager exists, then
            // reports NETWORK_ERROR with the title as the message.
            if (webView.getViewComponentManager() != null) {
                webView.getViewComponentManager().showError();
            }
            // The code is non-zero only when the whole title parses as an integer. '404' gives
            // 404, while '404 Not Found' throws, is printed and leaves 0.
            int code = 0;
            try {
                code = Integer.valueOf(title);
            } catch (Exception e) {
                e.printStackTrace();
            }

            EventReporter.reportWebViewLoad(webView, ResultType.NETWORK_ERROR, code, title);
        }
    }

    public final void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        StringUtils2.equals(CAMERA_CAPTURE, capture);
        webView.mUploadMessage = valueCallback;
        handleFileChooser(acceptType);
    }

    @Override
    @TargetApi(21)
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                           FileChooserParams fileChooserParams) {

        String targetAcceptType = pickAcceptType(fileChooserParams.getAcceptTypes());

        fileChooserParams.isCaptureEnabled();

        // The callback is kept on the web view for whoever completes the chooser. Returning true
        // tells WebView the request was taken, so that callback is expected to be invoked later.
        this.webView.mFilePathCallback = filePathCallback;
        handleFileChooser(targetAcceptType);

        return true;
    }

    /**
     * Without a page action manager nothing opens. Failures inside the manager are printed and
     * swallowed.
     */
    private void handleFileChooser(String targetAcceptType) {
        try {
            if (webView.getPageActionManager() != null) {
                webView.getPageActionManager().openFileChooser(targetAcceptType);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @SuppressWarnings("JavadocReference")
    @NonNull
    private static String pickAcceptType(String[] acceptTypes) {
        if (acceptTypes == null || acceptTypes.length == 0) {
            return ANY_MIME_TYPE;
        }

        for (String acceptType : acceptTypes) {
            if (!StringUtils2.isEmpty(acceptType)) {
                //Find Target Type
                return acceptType;
            }
        }

        return ANY_MIME_TYPE;
    }

    @Override
    //进度回调至少两次之后，才检查当前 URL 是否允许注入 JSBridge
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // The count is kept by the web view and decides which branch runs below.
        int count = webView.increaseProgressChangedCount();

        YodaLog.debug(TAG, FileUtils2
                .format(
                        PROGRESS_LOG_FORMAT,
                        new Date(), newProgress) + ", count = " + count);

        if (pageLoadTracker == null) {
            pageLoadTracker = new PageLoadTracker(this);
        }

        // Below 2, only the per-load flags are reset, and progress is not forwarded to the view.
        if (count < 2) {
            mPageLoadFinished = false;
            hasCheckedUrl = false;
        } else {
            // Runs once until the flags are reset. The injected flag is cleared first so
            // injectBridge will load the bridge again for the new page.
            if (!hasCheckedUrl) {
                hasCheckedUrl = true;
                if (webView != null) {
                    webView.setInjected(false);
                }

                // Security check
                if (webView != null && webView.mSecurityPolicyChecker
                        .isHostTrusted(webView.getLoadUrl())) {
                    CommonUtils.runOnUiThread(pageLoadTracker);
                } else if (webView != null) {
                    // For an untrusted host, both handler tables of the web view's bridge are
                    // emptied, and the load is reported as ResultType.OTHER.
                    JavascriptBridge bridge = webView.getJavascriptBridge();
                    if (bridge.globalHandlers != null) {
                        bridge.globalHandlers.clear();
                    }
                    if (bridge.namespaceHandlers != null) {
                        bridge.namespaceHandlers.clear();
                    }
                    EventReporter.reportWebViewLoad(webView, ResultType.OTHER, 0,
                            "security policy check url return false");
                }
            }

            // The 100 value is acted on only once until the flags are reset, and the tracker is
            // reset then.
            if (newProgress == 100 && !mPageLoadFinished) {
                mPageLoadFinished = true;
                pageLoadTracker.reset();
            }
            ((YodaWebView) view).setProgress(newProgress);
        }
    }

    /**
     * Returns false when there is no web view.
     */
    public final boolean getInjected() {
        return webView != null && webView.getInjected();
    }

    /**
     * The asset is read only while bridgeUrl is empty. Loading is posted to the UI thread and
     * skipped once the page has reported bridge-ready.
     */
    @SuppressWarnings({"SameParameterValue", "JavadocReference"})
    void injectBridge() {
        if (webView != null) {
            if (StringUtils2.isEmpty(bridgeUrl)) {
                bridgeUrl = FileUtils2.readAssetFile(webView.getContext(),
                        BridgeConstants.BRIDGE_JS_ASSET);
            }

            if (!webView.getInjected()) {
                CommonUtils.runOnUiThread(new BridgeLoadTask(this));
            }
        }
    }

    /**
     * Performs the same load as BridgeLoadTask, but on the calling thread and without checking the
     * injected flag.
     */
    @SuppressWarnings("SameParameterValue")
    private void loadBridgeUrl() {
        if (!StringUtils2.isEmpty(bridgeUrl)) {
            webView.loadUrl(FileUtils2.format(BridgeConstants.LOAD_JS_URL_FORMAT, bridgeUrl));
        }
    }
}
