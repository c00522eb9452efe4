/*
 * A WebView subclass that configures its settings, exposes a JavaScript bridge with system
 * commands, installs its own chrome and view clients, and draws a thin loading progress bar. Each
 * constructor funnels into init, which stores the context before the settings and handlers need
 * it. The progress bar is created in initLoadingProgressbar, shown or hidden according to the
 * launch model, and moved with the scroll offset so it stays at the top-left of the visible area.
 * Manager lookups are forwarded to an inherited provider and return null when none is set.
 */
package com.kwai.yoda;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaWebChromeClient;
import com.kwai.yoda.bridge.YodaWebViewClient;
import com.kwai.yoda.handler.CheckConfigHandler;
import com.kwai.yoda.handler.ClosePageHandler;
import com.kwai.yoda.handler.EventApi;
import com.kwai.yoda.handler.EventLogHandler;
import com.kwai.yoda.handler.GetConfigHandler;
import com.kwai.yoda.handler.GetImeiHandler;
import com.kwai.yoda.handler.GetNetworkHandler;
import com.kwai.yoda.handler.GetWebViewStartupDataHandler;
import com.kwai.yoda.handler.OpenPageHandler;
import com.kwai.yoda.handler.OpenSchemeHandler;
import com.kwai.yoda.handler.PackageInstalledApi;
import com.kwai.yoda.handler.PageActionApi;
import com.kwai.yoda.handler.RemoveEventHandler;
import com.kwai.yoda.handler.RemoveEventParamsHandler;
import com.kwai.yoda.handler.SetPhysicalBackButtonFunction;
import com.kwai.yoda.handler.SetSlideBackFunction;
import com.kwai.yoda.handler.SetStatusBarStyleFunction;
import com.kwai.yoda.handler.SetTopBarButtonFunction;
import com.kwai.yoda.handler.SubtitleBarHandler;
import com.kwai.yoda.handler.TitleBarApi;
import com.kwai.yoda.handler.TitleBarHandler;
import com.kwai.yoda.handler.ToastApi;
import com.kwai.yoda.manager.ManagerProvider;
import com.kwai.yoda.manager.PageActionManager;
import com.kwai.yoda.manager.StatusBarManager;
import com.kwai.yoda.manager.TitleBarManager;
import com.kwai.yoda.manager.ViewComponentManager;
import com.kwai.yoda.util.ColorUtils;
import com.kwai.yoda.util.NetworkUtils2;
import com.kwai.yoda.util.StatusBarUtils;

/**
 * 核心 WebView
 * 设置 WebView 参数并注册系统 handler
 *
 */
@Keep
public class YodaWebView extends YodaBaseWebView implements ManagerProvider {

    private static final String TAG = "YodaWebView";

    /**
     * Set first in init; setWebSettings and the system handlers read it.
     */
    private Context mContext;
    private YodaWebChromeClient mYodaWebChromeClient;
    private YodaWebViewClient mYodaWebViewClient;
    /**
     * Created in initLoadingProgressbar; onScrollChanged, setProgress and setProgressVisibility
     * all assume it already exists.
     */
    private ProgressBar mLoadingProgressBar;

    public YodaWebView(Context context) {
        super(context);
        init(context);
    }

    public YodaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YodaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Must come before initWebSettings and initJavascriptInterface, which use mContext for the
        // user agent and when building handlers.
        mContext = context;
        initWebSettings();
        initJavascriptInterface();
        // getWebChromeClient builds a new client on each call, so the installed one is kept in
        // this field; a subclass that returns null leaves the current client unchanged.
        mYodaWebChromeClient = getWebChromeClient();
        if (mYodaWebChromeClient != null) {
            super.setWebChromeClient(mYodaWebChromeClient);
        }
        // Same pattern for the view client.
        mYodaWebViewClient = getWebViewClient();
        if (mYodaWebViewClient != null) {
            super.setWebViewClient(mYodaWebViewClient);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            YodaBridge.get().getConfig();
        }

    }

    @Override
    protected void initLoadingProgressbar() {
        mLoadingProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mLoadingProgressBar.setProgressDrawable(getProgressBarDrawable());
        // Progress is thus a percentage from 0 to 100.
        mLoadingProgressBar.setMax(100);

        // Hidden unless a launch model exists and enables progress; setProgressVisibility applies
        // the same rule later.
        if (getLaunchModel() == null || !getLaunchModel().isEnableProgress()) {
            mLoadingProgressBar.setVisibility(INVISIBLE);
        } else {
            mLoadingProgressBar.setVisibility(VISIBLE);
        }

        float density = getContext().getResources().getDisplayMetrics().density;
        // 3 dp rounded to pixels: density 2.75 gives 8.25 + 0.5 = 8.75, which the cast turns into
        // 8 px.
        int progressbarHeight = (int) (density * 3f + 0.5f);
        // Added as a child of the WebView itself so it sits over the page content.
        addView(mLoadingProgressBar,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressbarHeight));
    }

    private Drawable getProgressBarDrawable() {
        // A hex color from the launch model gives a plain bar clipped from the left, which the
        // ProgressBar reveals as its level rises; anything else, including no launch model, falls
        // back to the bundled drawable.
        if (getLaunchModel() != null && ColorUtils.isHexColor(getLaunchModel().getProgressBarColor())) {
            return new ClipDrawable(new ColorDrawable(Color.parseColor(getLaunchModel().getProgressBarColor())),
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);
        } else {
            return getResources().getDrawable(R.drawable.progressbar_webview);
        }
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The cast works because adding the bar to the WebView, which is an AbsoluteLayout,
        // converted the plain LayoutParams into AbsoluteLayout.LayoutParams.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mLoadingProgressBar.getLayoutParams();
        // Moving the bar to the scroll offset keeps it at the top-left of the visible area instead
        // of letting it scroll away with the content.
        lp.x = scrollX;
        lp.y = scrollY;
        mLoadingProgressBar.setLayoutParams(lp);
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    public void setProgress(int progress) {
        // ProgressBar clamps values to the 0 to 100 range set in initLoadingProgressbar.
        mLoadingProgressBar.setProgress(progress);
    }

    @Override
    public void setProgressVisibility(int visibility) {
        // When progress is disabled, the bar is always hidden, whatever visibility is requested;
        // either change is animated over the platform's short animation time.
        if (getLaunchModel() == null || !getLaunchModel().isEnableProgress()) {
            StatusBarUtils.setVisibilityWithAnimation(mLoadingProgressBar, INVISIBLE,
                    getResources().getInteger(android.R.integer.config_shortAnimTime));
        } else {
            StatusBarUtils.setVisibilityWithAnimation(mLoadingProgressBar, visibility,
                    getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    /**
     * 初始化系统设置
     */
    private void initWebSettings() {
        WebSettings settings = getSettings();
        // This goes through the public setWebSettings, so a subclass override runs here during
        // construction, before that subclass's own fields are initialised.
        setWebSettings(settings);
    }

    /**
     * 初始化Javascript 桥接
     */
    @SuppressLint("AddJavascriptInterface")
    private void initJavascriptInterface() {
        // Page scripts reach the inherited mJavascriptBridge through the global name
        // __yodaBridge__.
        addJavascriptInterface(mJavascriptBridge, "__yodaBridge__");
        // Removes an interface name that older platform releases register on their own.
        removeJavascriptInterface("searchBoxJavaBridge_");
        // Runs after mContext is set, because several handlers take it.
        initSystem();
    }

    private void initSystem() {
        // Commands are grouped by namespace (system, event, webview, tool, ui), and the command
        // string is what pages call. Handlers built with this receive the view, and those built
        // with mContext receive the context stored in init.
        addSystemFunction("system", "getDeviceInfo", new GetImeiHandler(mContext));
        addSystemFunction("system", "getAppInfo", new GetConfigHandler());
        addSystemFunction("system", "getNetworkType", new GetNetworkHandler(mContext));
        addSystemFunction("system", "getLocation", new CheckConfigHandler());
        addSystemFunction("event", "addEventListener", new EventApi(this));
        addSystemFunction("event", "removeEventListener", new RemoveEventParamsHandler(this));
        addSystemFunction("event", "dispatchEvent", new RemoveEventHandler(this));
        addSystemFunction("webview", "open", new OpenPageHandler(this));
        addSystemFunction("webview", "close", new ClosePageHandler(this));
        addSystemFunction("webview", "getLaunchParams", new GetWebViewStartupDataHandler(this));
        addSystemFunction("webview", "backOrClose", new PageActionApi(this));
        addSystemFunction("tool", "checkAppInstalled", new PackageInstalledApi(this));
        addSystemFunction("tool", "launchApp", new OpenSchemeHandler(this));
        addSystemFunction("tool", "setClientLog", new EventLogHandler());
        addSystemFunction("ui", "setTitle", new SubtitleBarHandler(this));
        addSystemFunction("ui", "setTopBarStyle", new TitleBarApi(this));
        addSystemFunction("ui", "setStatusBarStyle", new SetStatusBarStyleFunction(this));
        addSystemFunction("ui", "setSlideBackBehavior", new SetSlideBackFunction(this));
        addSystemFunction("ui", "setPhysicalBackButtonBehavior", new SetPhysicalBackButtonFunction(this));
        addSystemFunction("ui", "removeTopBarButton", new TitleBarHandler(this));
        addSystemFunction("ui", "setTopBarButton", new SetTopBarButtonFunction(this));
        addSystemFunction("ui", "toast", new ToastApi(this));
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebSettings(WebSettings webSettings) {
        // A null settings object is ignored.
        if (webSettings != null) {
            // Enabling JavaScript is wrapped so that a failure is printed and the remaining
            // settings still apply.
            try {
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 设置支持缩放
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            // Wide viewport together with overview mode lays the page out at its viewport width
            // and zooms out to fit the screen.
            webSettings.setUseWideViewPort(true);
            // 设置浏览器全屏显示
            webSettings.setLoadWithOverviewMode(true);
            // 设置开启DOM存储
            webSettings.setDomStorageEnabled(true);
            YodaBridge.get().getConfig();

            // 禁用插件
            webSettings.setPluginState(WebSettings.PluginState.OFF);

            // 设置文件的访问权限
            webSettings.setAllowFileAccessFromFileURLs(false);
            // File URLs may not read other files or other origins, and file access as a whole is
            // turned off.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccess(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21, compatibility mode lets an HTTPS page load some HTTP subresources,
                // following the platform's own rules.
                webSettings.setMixedContentMode(
                        WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                );
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Render priority is only set below API 18.
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            }

            // Setting the cache mode status
            if (com.velbeno.utility.NetworkUtils2.isNetworkConnected(Azeroth.get().getContext())) {
                // The connectivity check uses a different NetworkUtils2 from the imported one,
                // hence the full name, and it takes the context it is given rather than mContext.
                // When online, normal HTTP caching applies. When offline, cached copies are used
                // even after they expire, and the network is tried only for misses.
                getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // From API 17, media may start playing without a user tap.
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }

            // Appends tokens to the platform user agent. The status bar height is converted to dp,
            // so 72 px at density 3.0 gives StatusHT/24. The network type is read once here, so
            // later network changes do not update it.
            String oldAgent = webSettings.getUserAgentString();
            String networkAgent = NetworkUtils2.getNetworkType(mContext);
            int statusBarHeight = (int) (StatusBarUtils.getStatusBarHeight(mContext) / mContext.getResources()
                    .getDisplayMetrics().density);
            String newAgent = oldAgent + " Yoda/1.0 NetType/" + networkAgent +
                    " StatusHT/" + statusBarHeight;
            webSettings.setUserAgentString(newAgent);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Below API 19 these platform-added interface names are removed as well;
                // initJavascriptInterface also removes searchBoxJavaBridge_ on every version.
                removeJavascriptInterface("searchBoxJavaBridge_");
                removeJavascriptInterface("accessibility");
                removeJavascriptInterface("accessibilityTraversal");
            }
        }
    }

    @Override
    public YodaWebChromeClient getWebChromeClient() {
        // Returns a new client on every call; init installs the first one it gets.
        return new YodaWebChromeClient(this);
    }

    @Override
    public YodaWebViewClient getWebViewClient() {
        return new YodaWebViewClient(this);
    }

    @Override
    @Nullable
    public TitleBarManager getTitleBarManager() {
        // Each manager getter forwards to the inherited mManagerProvider and returns null until
        // one is set.
        return mManagerProvider != null ? mManagerProvider.getTitleBarManager() : null;
    }

    @Override
    @Nullable
    public StatusBarManager getStatusBarManager() {
        return mManagerProvider != null ? mManagerProvider.getStatusBarManager() : null;
    }

    @Override
    @Nullable
    public ViewComponentManager getViewComponentManager() {
        return mManagerProvider != null ? mManagerProvider.getViewComponentManager() : null;
    }

    @Override
    @Nullable
    public PageActionManager getPageActionManager() {
        return mManagerProvider != null ? mManagerProvider.getPageActionManager() : null;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

}
