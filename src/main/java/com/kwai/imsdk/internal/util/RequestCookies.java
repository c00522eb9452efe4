/*
 * Builds session credentials for HTTP requests from the default ImManagerInternal instance and the
 * KwaiSignalManager client user info. They come in three shapes: a header map, a single cookie
 * string, and a list of okhttp cookies. Values are read again on every call, so they follow the
 * current session rather than a cached copy. The token cookie is named after the sid, so sid "im"
 * gives "im_st=TOKEN; userId=U; did=D".
 */
package com.kwai.imsdk.internal.util;

import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.ImManagerInternal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RequestCookies {
    public static final String COOKIE = "Cookie";
    public static final String APP_ID = "app-id";

    private static Map<String, String> buildHeaderMap() {
        Map<String, String> headers = new HashMap<>();
        // The Cookie header carries the same text as buildCookieString, and app-id is sent as a
        // separate header.
        String cookie = String.format("%s_st=", new Object[]{ImManagerInternal.getDefaultInstance().getSid()}) + KwaiSignalManager.getInstance().getClientUserInfo().getServiceToken() + "; userId=" + KwaiSignalManager.getInstance().getClientUserInfo().getUserId() + "; did=" + ImManagerInternal.getDefaultInstance().getDeviceId();
        headers.put("Cookie", cookie);
        headers.put("app-id", ImManagerInternal.getDefaultInstance().getAppId());
        return headers;
    }

    private static String buildCookieString() {
        return String.format("%s_st=", new Object[]{ImManagerInternal.getDefaultInstance().getSid()}) + KwaiSignalManager.getInstance().getClientUserInfo().getServiceToken() + "; userId=" + KwaiSignalManager.getInstance().getClientUserInfo().getUserId() + "; did=" + ImManagerInternal.getDefaultInstance().getDeviceId();
    }

    private static List<okhttp3.Cookie> buildCookieList() {
        // Every cookie is scoped to the host from ResourceApi.getHost(), so okhttp attaches them
        // only to requests for that domain.
        String domain = ResourceApi.getHost();
        List<okhttp3.Cookie> cookies = new ArrayList<>();
        cookies.add(newCookie(String.format("%s_st", new Object[]{ImManagerInternal.getDefaultInstance().getSid()}), KwaiSignalManager.getInstance().getClientUserInfo().getServiceToken(), domain));
        cookies.add(newCookie("userId", KwaiSignalManager.getInstance().getClientUserInfo().getUserId(), domain));
        cookies.add(newCookie("did", ImManagerInternal.getDefaultInstance().getDeviceId(), domain));
        return cookies;
    }

    /**
     * okhttp's Cookie.Builder rejects a null name, value or domain, so missing session fields fail
     * here rather than producing an empty cookie.
     */
    private static okhttp3.Cookie newCookie(String name, String value, String domain) {
        return new okhttp3.Cookie.Builder().domain(domain).name(name).value(value).build();
    }
}
