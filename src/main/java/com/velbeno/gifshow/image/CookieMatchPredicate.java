/*
 * Guava predicate that the cookie interceptor uses to pick a provider. It accepts a provider
 * exactly when that provider reports itself enabled.
 */
package com.velbeno.gifshow.image;

import com.google.common.base.Predicate;

import okhttp3.Request;

final class CookieMatchPredicate implements Predicate {
    private final Request request;

    CookieMatchPredicate(Request request) {
        this.request = request;
    }

    @Override
    public final boolean apply(Object input) {
        return ((ImageConfig.CookieProvider) input).isEnabled();
    }
}
