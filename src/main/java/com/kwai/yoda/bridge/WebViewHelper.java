/*
 * Prepares a Yoda web view for a launch and turns launch options into LaunchModel.Builder
 * settings. prepareWebView enables cookies and writes one cookie per common parameter key for the
 * launch URL's host. It then copies the launch model's display and behavior settings into a fresh
 * RunTimeState on the web view, and only then loads the URL. parseLaunchOptions reads settings
 * from an ampersand-separated query string, while applyLaunchOption and applyBizInfoOptions apply
 * the same kind of settings from a single pair or from a business config map. All methods are
 * static and keep no state of their own; cookies go to the process-wide CookieManager.
 */
package com.kwai.yoda.bridge;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.kwai.middleware.azeroth.device.ConnectivityUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.cookie.CommonParams;
import com.kwai.yoda.cookie.CookieInjector;
import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.RunTimeState;
import com.kwai.yoda.util.NetworkUtils2;
import com.kwai.yoda.util.YodaLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 1. 注入公共参数到 cookie 中
 * 2. 解析启动参数
 */
public final class WebViewHelper {

    private final static String TAG = "WebViewHelper";

    /**
     * 注入 cookie，设置运行时状态并加载启动 url
     *
     * @param yodaWebView Yoda 框架实现的 WebView
     * @param launchModel 启动参数
     */
    public static void prepareWebView(YodaBaseWebView yodaWebView, @Nullable LaunchModel launchModel) {
        // Without a web view, a launch model and a non-empty URL, nothing is written and nothing
        // loads.
        if (yodaWebView == null || launchModel == null || TextUtils.isEmpty(launchModel.getUrl())) {
            return;
        }

        String url = launchModel.getUrl();

        // Cookies are set for this host string. injectCookie stays false when no host is found.
        String host = ConnectivityUtils.getHost(url);
        boolean injectCookie = false;
        // Values are filled only for hosts accepted by NetworkUtils2.endsWithAny against the
        // configured mInjectCookies list. A missing or empty list turns injection off.
        if (!StringUtils2.isEmpty(host)) {
            if (YodaBridge.sAppConfigParams != null
                    && YodaBridge.sAppConfigParams.mDomainInfo != null
                    && YodaBridge.sAppConfigParams.mDomainInfo.mInjectCookies != null
                    && YodaBridge.sAppConfigParams.mDomainInfo.mInjectCookies.size() != 0
                    && NetworkUtils2.endsWithAny(YodaBridge.sAppConfigParams.mDomainInfo.mInjectCookies,
                    host)) {
                injectCookie = true;
            }
        }

        /**
         * Enable cookies
         */
        if (yodaWebView != null) {
            Context context = yodaWebView.getContext();
            if (context != null) {
                try {
                    // createInstance must run before CookieSyncManager.getInstance is used for the
                    // sync on older Android versions.
                    CookieSyncManager.createInstance(context);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);

                    // From Lollipop on, third-party cookies are configured per WebView, so they
                    // are turned on for this view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cookieManager.setAcceptThirdPartyCookies(yodaWebView, true);
                    }

                    // Any failure while building or writing cookies is printed and skipped, so the
                    // flush and the page load still happen.
                    try {
                        Map<String, String> cookieMap = new HashMap<>();

                        // When injection is off, the map stays empty and every key below takes the
                        // no-value path.
                        if (injectCookie) {
                            CommonParams.fillParams(context, cookieMap);
                        }
                        // Shared static state on CookieInjector, reset before any expiry is
                        // computed in the loop.
                        CookieInjector.futureExpires = null; // clear

                        // Every common key is written, whether it has a value or not. Keys with a
                        // value get getCookieExpires(false); keys without one get a null value and
                        // getCookieExpires(true). Example: with injection on and only two keys
                        // filled, those two get the first expiry and every other key gets the
                        // second.
                        for (String key : CommonParams.commonParamKeys) {
                            if (cookieMap.get(key) != null) {
                                CookieManager.getInstance().setCookie(host,
                                        CookieInjector.buildCookieString(
                                                key, cookieMap.get(key), host, CookieInjector.getCookieExpires(false)
                                        )
                                );
                            } else {
                                CookieManager.getInstance().setCookie(host,
                                        CookieInjector.buildCookieString(
                                                key, cookieMap.get(key), host, CookieInjector.getCookieExpires(true)
                                        )
                                );
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // Persists the cookies: CookieSyncManager.sync before Lollipop,
                    // CookieManager.flush from Lollipop on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        CookieSyncManager.getInstance().sync();
                    } else {
                        CookieManager.getInstance().flush();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // A new state object per launch replaces any earlier one, so settings from a previous page
        // do not carry over.
        RunTimeState runTimeState = new RunTimeState();

        runTimeState.setUrl(launchModel.getUrl());
        runTimeState.setBizId(launchModel.getBizId());
        runTimeState.setHyIdSet(launchModel.getHyIdSet());
        runTimeState.setName(launchModel.getName());
        runTimeState.setTitle(launchModel.getTitle());
        runTimeState.setTitleColor(launchModel.getTitleColor());
        runTimeState.setTopBarPosition(launchModel.getTopBarPosition());
        runTimeState.setTopBarBgColor(launchModel.getTopBarBgColor());
        runTimeState.setTopBarBorderColor(launchModel.getTopBarBorderColor());
        runTimeState.setStatusBarTextColor(launchModel.getStatusBarColorType());
        runTimeState.setWebViewBgColor(launchModel.getWebViewBgColor());
        runTimeState.setProgressBarColor(launchModel.getProgressBarColor());

        runTimeState.setSlideBackBehavior(launchModel.getSlideBackBehavior());
        runTimeState.setPhysicalBackBehavior(launchModel.getPhysicalBackBehavior());

        // Attached before loadUrl, so the state is already in place when the page starts loading.
        yodaWebView.mRunTimeState = runTimeState;

        yodaWebView.loadUrl(launchModel.getUrl());
    }

    /**
     * 解析启动参数，修改一些启动配置，如 webviewcolor titlebgcolor
     *
     * @param url 启动参数
     * @param b   启动参数 builder
     */
    public static void parseLaunchOptions(String url, LaunchModel.Builder b) {
        // Expects key=value pairs joined by '&'. A null or empty string leaves the builder
        // unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Example: 'title=Hello%20World&topBarPosition=fixed&debug' sets the title to 'Hello
        // World' and the top bar position to 'fixed'. 'debug' has no '=' and is skipped.
        String[] queries = url.split("&");

        if (queries.length > 0) {
            for (String query : queries) {
                // Empty segments, such as those from '&&' or a trailing '&', and segments without
                // '=' are skipped.
                if (TextUtils.isEmpty(query) || !query.contains("=")) {
                    continue;
                }

                try {
                    // UTF-8 is always supported; the catch below handles malformed escapes.
                    // "=value" gives an empty key, which matches no case below.
                    String[] keyvalue = query.split("=", 2);

                    // "key=" 没有 value
                    if (keyvalue.length < 2) {
                        continue;
                    }

                    // Both sides are URL-decoded as UTF-8, so '+' becomes a space and a value such
                    // as 'a=b' after the first '=' is kept whole. A bad escape like '%zz' throws
                    // IllegalArgumentException, which is caught below so only this pair is lost.
                    Pair pair = new Pair<>(URLDecoder.decode(keyvalue[0], "UTF-8"),
                            URLDecoder.decode(keyvalue[1], "UTF-8"));

                    YodaLog.debug("parseLaunchOptions", "key = " + pair.first + ", value = " + pair.second);

                    if (pair.first == null) {
                        continue;
                    }

                    // Keys match exactly and case-sensitively. An empty value leaves the builder
                    // unchanged, and unknown keys are ignored. When a key repeats, the last
                    // non-empty value wins because each one calls the setter again.
                    switch ((String) pair.first) {
                        case "onSlideBack":
                            if (!TextUtils.isEmpty((CharSequence) pair.second)) {
                                b.setSlideBackBehavior((String) pair.second);
                            }
                            break;
                        case "title":
                            if (!TextUtils.isEmpty((CharSequence) pair.second)) {
                                b.setTitle((String) pair.second);
                            }
                            break;
                        case "titleColor":
                            if (!TextUtils.isEmpty((CharSequence) pair.second)) {
                                b.setTitleColor((String) pair.second);
                            }
                            break;
                        case "webviewBgColor":
                            if (!TextUtils.isEmpty((CharSequence) pair.second)) {
                                b.setWebViewBgColor((String) pair.second);
                            }
                            break;
                        case "statusBarColorType":
                            if (!TextUtils.isEmpty((CharSequence) pair.second)) {
                                b.setStatusBarColorType((String) pair.second);
                            }
                            break;
                        case "topBarBorderColor":
                            if (!TextUtils.isEmpty((CharSequence) pair.second)) {
                                b.setTopBarBorderColor((String) pair.second);
                            }
                            break;
                        case "topBarBgColor":
                            if (!TextUtils.isEmpty((CharSequence) pair.second)) {
                                b.setTopBarBgColor((String) pair.second);
                            }
                            break;
                        case "topBarPosition":
                            if (!TextUtils.isEmpty((CharSequence) pair.second)) {
                                b.setTopBarPosition((String) pair.second);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies one decoded pair by the same rules as the switch in parseLaunchOptions: exact keys,
     * non-empty values only and unknown keys ignored. A null key returns at once.
     */
    private static void applyLaunchOption(Pair<String, String> pair, LaunchModel.Builder b) {
        if (pair.first == null) {
            return;
        }
        switch (pair.first) {
            case "onSlideBack":
                if (!TextUtils.isEmpty(pair.second)) {
                    b.setSlideBackBehavior(pair.second);
                }
                break;
            case "title":
                if (!TextUtils.isEmpty(pair.second)) {
                    b.setTitle(pair.second);
                }
                break;
            case "titleColor":
                if (!TextUtils.isEmpty(pair.second)) {
                    b.setTitleColor(pair.second);
                }
                break;
            case "webviewBgColor":
                if (!TextUtils.isEmpty(pair.second)) {
                    b.setWebViewBgColor(pair.second);
                }
                break;
            case "statusBarColorType":
                if (!TextUtils.isEmpty(pair.second)) {
                    b.setStatusBarColorType(pair.second);
                }
                break;
            case "topBarBorderColor":
                if (!TextUtils.isEmpty(pair.second)) {
                    b.setTopBarBorderColor(pair.second);
                }
                break;
            case "topBarBgColor":
                if (!TextUtils.isEmpty(pair.second)) {
                    b.setTopBarBgColor(pair.second);
                }
                break;
            case "topBarPosition":
                if (!TextUtils.isEmpty(pair.second)) {
                    b.setTopBarPosition(pair.second);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 解析业务参数，修改一些启动配置，如 webviewcolor titlebgcolor
     */
    private static void applyBizInfoOptions(@NonNull AppConfigParams.BizInfo bizInfo,
            @NonNull LaunchModel.Builder b) {
        // With no option map, the builder is left untouched.
        if (bizInfo.mLaunchOptionMap != null) {

            // Only String values are applied, through toStringOrNull, so a number under a key is
            // ignored. Unlike the URL options, an empty string is applied here.
            if (toStringOrNull(bizInfo.mLaunchOptionMap.get("titleColor")) != null)
                b.setTitleColor(toStringOrNull(bizInfo.mLaunchOptionMap.get("titleColor")));

            if (toStringOrNull(bizInfo.mLaunchOptionMap.get("statusBarColorType")) != null)
                b.setStatusBarColorType(toStringOrNull(bizInfo.mLaunchOptionMap.get("statusBarColorType")));

            if (toStringOrNull(bizInfo.mLaunchOptionMap.get("onSlideBack")) != null)
                b.setSlideBackBehavior(toStringOrNull(bizInfo.mLaunchOptionMap.get("onSlideBack")));

            if (toStringOrNull(bizInfo.mLaunchOptionMap.get("title")) != null)
                b.setTitle(toStringOrNull(bizInfo.mLaunchOptionMap.get("title")));

            // The config key 'hyId' goes to setHyIds.
            if (toStringOrNull(bizInfo.mLaunchOptionMap.get("hyId")) != null)
                b.setHyIds(toStringOrNull(bizInfo.mLaunchOptionMap.get("hyId")));

            if (toStringOrNull(bizInfo.mLaunchOptionMap.get("webviewBgColor")) != null)
                b.setWebViewBgColor(toStringOrNull(bizInfo.mLaunchOptionMap.get("webviewBgColor")));

            if (toStringOrNull(bizInfo.mLaunchOptionMap.get("topBarBorderColor")) != null)
                b.setTopBarBorderColor(toStringOrNull(bizInfo.mLaunchOptionMap.get("topBarBorderColor")));

            if (toStringOrNull(bizInfo.mLaunchOptionMap.get("topBarBgColor")) != null)
                b.setTopBarBgColor(toStringOrNull(bizInfo.mLaunchOptionMap.get("topBarBgColor")));

            if (toStringOrNull(bizInfo.mLaunchOptionMap.get("topBarPosition")) != null)
                b.setTopBarPosition(toStringOrNull(bizInfo.mLaunchOptionMap.get("topBarPosition")));

            // progressBarColor, enableErrorPage and enableProgress are written straight to builder
            // fields rather than through setters.
            if (toStringOrNull(bizInfo.mLaunchOptionMap.get("progressBarColor")) != null)
                b.mProgressBarColor = toStringOrNull(bizInfo.mLaunchOptionMap.get("progressBarColor"));

            // Booleans are taken only as real Boolean values, so the string 'true' is ignored.
            if (bizInfo.mLaunchOptionMap.get("enableErrorPage") != null && (bizInfo.mLaunchOptionMap.get("enableErrorPage") instanceof Boolean))
                b.mEnableErrorPage = (Boolean) bizInfo.mLaunchOptionMap.get("enableErrorPage");

            if (bizInfo.mLaunchOptionMap.get("enableProgress") != null && (bizInfo.mLaunchOptionMap.get("enableProgress") instanceof Boolean))
                b.mEnableProgress = (Boolean) bizInfo.mLaunchOptionMap.get("enableProgress");
        }
    }

    /**
     * Returns the value only when it is a String. For example, Integer 5 or null gives null.
     */
    private static String toStringOrNull(Object o) {
        return o instanceof String ? String.valueOf(o) : null;
    }
}
