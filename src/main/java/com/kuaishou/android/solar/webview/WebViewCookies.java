/*
 * Writes the same identity cookies (business name, device id, user id and a session token) into
 * the WebView cookie store for a fixed list of report domains. syncCookiesAsync does the work on a
 * background task. It first creates the CookieSyncManager instance, because setCookiesForDomains
 * calls CookieSyncManager.getInstance, then sets each cookie and flushes the store. Each cookie
 * string comes from buildCookie, which URL-encodes key and value, drops a leading "www" from the
 * domain and adds a shared one-year expiry.
 */
package com.kuaishou.android.solar.webview;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.common.collect.ImmutableList;
import com.kuaishou.android.solar.api.DeviceIds;
import com.kuaishou.android.solar.AppInfo;
import com.kuaishou.solar.account.AccountManager;
import com.kwai.async.Async;
import com.velbeno.utility.StringUtils3;
import com.velbeno.utility.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Future;

public final class WebViewCookies {
    /**
     * Holds the Future of the latest background sync; each call to syncCookiesAsync replaces it.
     */
    private static Future syncTask;

    private WebViewCookies() {
    }

    static void syncCookiesAsync() {
        syncTask = Async.submit(() -> {
            CookieSyncManager.createInstance(AppConfig.appContext);
            setCookiesForDomains();
            CookieManager.getInstance().flush();
        });

    }

    /**
     * Synchronous variant. It relies on CookieSyncManager.createInstance having run earlier, since
     * setCookiesForDomains asks for that instance.
     */
    private static void syncCookies() {
        setCookiesForDomains();
        CookieManager.getInstance().flush();
    }

    private final static ImmutableList<String> cookieDomains = ImmutableList.of("report-dev.test.example",
            "report.prod.example", "report-pre.test.example");

    private static void setCookiesForDomains() {
        for (Iterator<String> iterator = cookieDomains.iterator(); iterator.hasNext(); ) {
            String domain = iterator.next();
            // The try wraps one domain at a time. Any failure, such as an account getter that
            // throws, is printed, and the loop moves on to the next domain.
            try {
                Map<String, String> cookies = new HashMap<>();
                cookies.put("kpn", AppInfo.bizName);
                cookies.put("did", DeviceIds.deviceId);
                cookies.put("userId", AccountManager.Companion.getInstance().getUserId());
                cookies.put("solar.api_st", AccountManager.Companion.getInstance().getSidSt());
                // HashMap iteration order is unspecified, so the four cookies may be set in any
                // order. Each one is a separate setCookie call for the domain.
                for (String key : cookies.keySet()) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    String value = cookies.get(key);
                    String cookie = buildCookie(key, value, domain);
                    cookieManager.setCookie(domain, cookie);
                }
                CookieSyncManager.getInstance().sync();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private static void setCookiesForDomain(String domain) {
        try {
            Map<String, String> cookies = new HashMap<>();
            cookies.put("kpn", AppInfo.bizName);
            cookies.put("did", DeviceIds.deviceId);
            cookies.put("userId", AccountManager.Companion.getInstance().getUserId());
            cookies.put("solar.api_st", AccountManager.Companion.getInstance().getSidSt());
            for (String key : cookies.keySet()) {
                CookieManager cookieManager = CookieManager.getInstance();
                String value = cookies.get(key);
                String cookie = buildCookie(key, value, domain);
                cookieManager.setCookie(domain, cookie);
            }
            CookieSyncManager.getInstance().sync();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static String cookieExpires;

    /**
     * Example: key userId, value 42 and domain report.prod.example give "userId=42;
     * Domain=report.prod.example; Path=/; expires=" followed by the cached date. A null key or
     * value becomes an empty string before encoding.
     */
    private static String buildCookie(String key, String value, String domain) throws UnsupportedEncodingException {
        // The expiry date is computed once and reused for every cookie
        if (cookieExpires == null) {
            cookieExpires = getExpiryDate();
        }
        String expires = cookieExpires;
        String encodedKey = URLEncoder.encode(StringUtils3.nullToEmpty(key), "UTF-8");
        String encodedValue = URLEncoder.encode(StringUtils3.nullToEmpty(value), "UTF-8");
        domain = stripWwwPrefix(domain);
        return String.format(Locale.US, "%s=%s; Domain=%s; Path=/; expires=%s", encodedKey, encodedValue, domain, expires);
    }

    /**
     * Same layout as buildCookie, but the caller supplies the expiry string. When httpOnly is
     * true, ";HttpOnly" is appended with no space.
     */
    private static String buildCookieWithFlags(String key, String value, String domain,
                                               boolean httpOnly, String expires) throws UnsupportedEncodingException {
        String cookieFormat = "%s=%s; Domain=%s; Path=/; expires=%s";
        if (httpOnly) {
            cookieFormat += ";HttpOnly";
        }
        String encodedKey = URLEncoder.encode(StringUtils3.nullToEmpty(key), "UTF-8");
        String encodedValue = URLEncoder.encode(StringUtils3.nullToEmpty(value), "UTF-8");
        domain = stripWwwPrefix(domain);
        return String.format(Locale.US, cookieFormat, encodedKey, encodedValue, domain, expires);
    }

    private static String stripWwwPrefix(String domain) {
        return domain.startsWith("www.") ? domain.substring(3) : domain;
    }

    private static String getExpiryDate() {
        // The US locale gives English month names and the GMT zone fixes the time, so the expiry
        // text does not depend on device settings. The date is one year after the moment of the
        // call.
        DateFormat format = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        Date oneYearFromNow = new Date(calendar.getTimeInMillis());
        return format.format(oneYearFromNow);
    }
}
