package com.kwai.yoda.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kwai.yoda.handler.JsApiBase;
import com.kwai.yoda.hybrid.HybridPolicyChecker;
import com.kwai.yoda.hybrid.HybridSecurityPolicyChecker;
import com.kwai.yoda.logger.WebViewLoadParams;
import com.kwai.yoda.manager.ManagerProvider;
import com.kwai.yoda.manager.PageActionManager;
import com.kwai.yoda.manager.StatusBarManager;
import com.kwai.yoda.manager.TitleBarManager;
import com.kwai.yoda.manager.ViewComponentManager;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.RunTimeState;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web view under the Yoda bridge: holds the page's JavaScript bridge and its handler table,
 * the security checker every bridge call passes, the launch model and runtime state, the host
 * that provides the page's managers, and the page-load timing that the load report reads.
 */
public abstract class YodaBaseWebView extends WebView {

    protected JavascriptBridge mJavascriptBridge;
    /** Every bridge call and the bridge injection itself must pass it; never null. */
    protected HybridPolicyChecker mSecurityPolicyChecker = new HybridSecurityPolicyChecker();
    protected LaunchModel mLaunchModel;
    protected RunTimeState mRunTimeState;
    protected ManagerProvider mManagerProvider;
    /** The page's file input waiting for the file chooser; the web view activity answers it. */
    public ValueCallback<Uri[]> mFilePathCallback;
    public ValueCallback<Uri> mUploadMessage;

    private WeakReference<Activity> mActivityRef;
    private volatile boolean mInjected;
    private boolean mAlreadyLoaded;
    private String mLoadUrl;
    private long mPageStartTime;
    private int mProgressChangedCount;
    private final Map<String, WebViewLoadParams.TimeDataRecord> mTimeDataRecordMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, WebViewLoadParams.ResourceFileInfo> mMatchedResourceFileInfoMap =
            new ConcurrentHashMap<>();

    public YodaBaseWebView(Context context) {
        super(context);
        initBase();
    }

    public YodaBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBase();
    }

    public YodaBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBase();
    }

    private void initBase() {
        mJavascriptBridge = new JavascriptBridge(this);
        mRunTimeState = new RunTimeState();
        initLoadingProgressbar();
    }

    /** Adds the view that shows loading progress; called once while the view is built. */
    protected abstract void initLoadingProgressbar();

    public abstract void setProgressVisibility(int visibility);

    public abstract void setWebSettings(WebSettings webSettings);

    @Override
    public abstract YodaWebChromeClient getWebChromeClient();

    @Override
    public abstract YodaWebViewClient getWebViewClient();

    /**
     * Registers a handler for page calls to namespace.name; a later one for the same pair
     * replaces it.
     */
    public void addSystemFunction(String namespace, String name, JsApiBase handler) {
        mJavascriptBridge.registerNamespaceHandler(namespace, name, handler);
    }

    public JavascriptBridge getJavascriptBridge() {
        return mJavascriptBridge;
    }

    public void setSecurityPolicyChecker(HybridPolicyChecker checker) {
        if (checker != null) {
            mSecurityPolicyChecker = checker;
        }
    }

    public LaunchModel getLaunchModel() {
        return mLaunchModel;
    }

    public void setLaunchModel(LaunchModel launchModel) {
        mLaunchModel = launchModel;
    }

    public RunTimeState getRunTimeState() {
        return mRunTimeState;
    }

    public YodaBaseWebView getWebView() {
        return this;
    }

    public ManagerProvider getManagerProvider() {
        return mManagerProvider;
    }

    public void setManagerProvider(ManagerProvider managerProvider) {
        mManagerProvider = managerProvider;
    }

    public abstract TitleBarManager getTitleBarManager();

    public abstract StatusBarManager getStatusBarManager();

    public abstract ViewComponentManager getViewComponentManager();

    public abstract PageActionManager getPageActionManager();

    public void attachToWebViewActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    public Activity getAttachedActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    public boolean getInjected() {
        return mInjected;
    }

    public void setInjected(boolean injected) {
        mInjected = injected;
    }

    public boolean getAlreadyLoaded() {
        return mAlreadyLoaded;
    }

    public void setAlreadyLoaded(boolean alreadyLoaded) {
        mAlreadyLoaded = alreadyLoaded;
    }

    /** The last URL given to loadUrl, other than injected "javascript:" ones. */
    public String getLoadUrl() {
        return mLoadUrl;
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            mLoadUrl = url;
            mPageStartTime = System.currentTimeMillis();
            mProgressChangedCount = 0;
            mTimeDataRecordMap.clear();
            mMatchedResourceFileInfoMap.clear();
        }
        super.loadUrl(url);
    }

    /** Counts progress callbacks since the last loadUrl; returns the new count. */
    public synchronized int increaseProgressChangedCount() {
        return ++mProgressChangedCount;
    }

    public long getPageStartTime() {
        return mPageStartTime;
    }

    /** Records when (ms after the page start) a named load step happened; the first time wins. */
    public void logTimeDataTypeEvent(String name) {
        if (name == null || mTimeDataRecordMap.containsKey(name)) {
            return;
        }
        WebViewLoadParams.TimeDataRecord record = new WebViewLoadParams.TimeDataRecord();
        record.mName = name;
        record.mTimeOffset = System.currentTimeMillis() - mPageStartTime;
        mTimeDataRecordMap.put(name, record);
    }

    public Map<String, WebViewLoadParams.TimeDataRecord> getTimeDataRecordMap() {
        return mTimeDataRecordMap;
    }

    /** Files served from hybrid packages during this load, by URL. */
    public ConcurrentHashMap<String, WebViewLoadParams.ResourceFileInfo> getMatchedResourceFileInfoMap() {
        return mMatchedResourceFileInfoMap;
    }

    /** Runs a script in the page (on the caller's thread, which must be the main thread). */
    public void evaluateJavascript(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            super.loadUrl("javascript:" + script);
        }
    }
}
