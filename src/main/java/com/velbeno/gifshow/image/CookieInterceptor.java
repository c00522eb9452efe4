/*
 * OkHttp interceptor that adds a Cookie header to outgoing requests, using the configuration's
 * cookie providers. It takes the first enabled provider it finds and reads that provider's
 * cookies. Each cookie is mapped to a string, and the strings are joined into the header. If no
 * provider is enabled, or the provider returns no cookies, the request passes through unchanged.
 */
package com.velbeno.gifshow.image;

import android.text.TextUtils;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.velbeno.utility.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class CookieInterceptor implements Interceptor {
    private final ImageConfig config;

    CookieInterceptor(ImageConfig config) {
        this.config = config;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Cookies of the first enabled provider, or none
        List cookies = (List) Iterables.tryFind(config.cookieProviders, new CookieMatchPredicate(request)).transform(new CookieFunction(request)).or(Collections.emptyList());
        Response response;
        if (cookies.isEmpty()) {
            response = chain.proceed(request);
        } else {
            // Pieces are joined with a bare semicolon, so two cookies give "a;b". header() then
            // replaces any Cookie header the request already had.
            String join = TextUtils.join(";", Lists.transform(cookies, new CookieValueFunction(config)));
            Log.d("ImageManager", "cookie header added");
            response = chain.proceed(request.newBuilder().header("Cookie", join).build());
        }
        return response;
    }
}
