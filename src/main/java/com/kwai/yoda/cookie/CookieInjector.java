/*
 * Writes the common parameters as cookies into the WebView cookie store for a page's host.
 * syncCookiesForView checks the host against the configured inject list, prepares CookieManager,
 * calls setCookies and then persists the store. setCookies writes one cookie for each name in
 * CommonParams.commonParamKeys. A name with a value expires a year ahead, and a name without one
 * gets a past expiry so the browser drops it. The past expiry is cached for the life of the
 * process, and the future one only within one setCookies call.
 */
package com.kwai.yoda.cookie;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.kwai.middleware.azeroth.device.ConnectivityUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.util.FileUtils2;
import com.kwai.yoda.util.NetworkUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Writes Yoda's common parameters as cookies into the WebView cookie store.
 */
public final class CookieInjector {
    // cached expiry dates
    private static String expiredCache;
    /**
     * Cleared at the start of each setCookies call, so all cookies written in that call share one
     * freshly computed expiry.
     */
    public static String futureExpires;

    /**
     * Injection is allowed only when the host is non-empty, the configured domain list is
     * non-empty, and NetworkUtils2.endsWithAny matches the host against that list. setCookies runs
     * even when injection is not allowed, and then every listed cookie is written as expired.
     */
    private static void syncCookiesForView(YodaBaseWebView webView, String url) {
        String host = ConnectivityUtils.getHost(url);
        boolean canInjectCookies = false;
        if (!StringUtils2.isEmpty(host)
                && YodaBridge.sAppConfigParams != null
                && YodaBridge.sAppConfigParams.mDomainInfo != null
                && YodaBridge.sAppConfigParams.mDomainInfo.mInjectCookies != null
                && YodaBridge.sAppConfigParams.mDomainInfo.mInjectCookies.size() != 0) {
            canInjectCookies = NetworkUtils2.endsWithAny(YodaBridge.sAppConfigParams.mDomainInfo.mInjectCookies, host);
        }

        if (webView != null) {
            Context context =  webView.getContext();
            if (context != null) {
                try {
                    // init cookie manager.
                    CookieSyncManager.createInstance(context);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);

                    // accept third party cookies on Android L (API 21) and above
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        cookieManager.setAcceptThirdPartyCookies(webView, true);
                    }
                    setCookies(context, host, canInjectCookies);

                    // flush cookies
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                        // Below API 21 cookies are persisted through CookieSyncManager; from API
                        // 21 CookieManager.flush does it.
                        CookieSyncManager.getInstance().sync();
                    } else {
                        CookieManager.getInstance().flush();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The url parameter receives the host. When injection is off, the map stays empty and every
     * listed name is expired. lon and lat are never filled by fillParams, so they are always
     * expired.
     */
    private static void setCookies(Context context, String url, boolean injectCommonCookies) {
        try {
            Map<String, String> commonCookies = new HashMap<>();
            if(injectCommonCookies) {
                CommonParams.fillParams(context, commonCookies);
            }

            futureExpires = null;
            for (String key : CommonParams.commonParamKeys) {
                if (commonCookies.get(key) != null) {
                    CookieManager.getInstance().setCookie(url, buildCookieString(
                        key, commonCookies.get(key), url, getCookieExpires(false)));
                } else {
                    CookieManager.getInstance().setCookie(url, buildCookieString(
                        key, commonCookies.get(key), url, getCookieExpires(true)));
                }
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    public static String buildCookieString(
        String name, String value, String domain, String expires)
        throws UnsupportedEncodingException {
        return FileUtils2.format("%s=%s; Domain=%s; Path=/; expires=%s",
            URLEncoder.encode(StringUtils2.nullToEmpty(name), "UTF-8"),
            URLEncoder.encode(StringUtils2.nullToEmpty(value), "UTF-8"),
            stripWwwPrefix(domain),
            expires);
    }

    private static String stripWwwPrefix(String domain) {
        return domain.startsWith("www.") ? domain.substring(3) : domain;
    }

    public static String getCookieExpires(boolean isExpired) {
        if (isExpired) {
            if (expiredCache == null) {
                expiredCache = getExpiredDate();
            }
            return expiredCache;
        } else {
            if (futureExpires == null) {
                futureExpires = getFutureDate();
            }
            return futureExpires;
        }
    }

    private static String getExpiredDate() {
        DateFormat mGmtFormat = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        mGmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Ten seconds in the past, formatted in GMT with US month names, so the cookie is already
        // expired when it is set.
        return mGmtFormat.format(new Date(System.currentTimeMillis() - 10000L));
    }


    private static String getFutureDate() {
        DateFormat mGmtFormat = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        mGmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar calendar = Calendar.getInstance();
        // One calendar year from now. The Calendar uses the default time zone, but the formatter
        // prints the instant in GMT.
        calendar.add(Calendar.YEAR, 1);
        return mGmtFormat.format(new Date(calendar.getTimeInMillis()));
    }
}
