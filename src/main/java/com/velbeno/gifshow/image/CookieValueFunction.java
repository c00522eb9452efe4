package com.velbeno.gifshow.image;

import com.google.common.base.Function;

import okhttp3.Cookie;

/**
 * Turns a cookie into its "name=value" pair for the Cookie header CookieInterceptor builds.
 */
final class CookieValueFunction implements Function<Cookie, String> {
    private final ImageConfig config;

    CookieValueFunction(ImageConfig config) {
        this.config = config;
    }

    @Override
    public final String apply(Cookie cookie) {
        return cookie.name() + "=" + cookie.value();
    }
}
