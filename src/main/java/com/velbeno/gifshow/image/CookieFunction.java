/*
 * Guava function that the cookie interceptor uses to turn a matched cookie provider into that
 * provider's list of cookies.
 */
package com.velbeno.gifshow.image;

import com.google.common.base.Function;

import okhttp3.Request;

final class CookieFunction implements Function {
    private final Request request;

    CookieFunction(Request request) {
        this.request = request;
    }

    @Override
    public final Object apply(Object input) {
        return ((ImageConfig.CookieProvider) input).getCookies();
    }
}
