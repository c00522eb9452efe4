/*
 * Picks a request's target host: the explicit Host header when it is non-empty, otherwise the
 * URL's host.
 */
package com.velbeno.gifshow.image;

import com.velbeno.utility.StringUtils4;

import okhttp3.Request;

public abstract class HostResolver {
    private static String resolveHost(Request request) {
        String host = request.header("Host");
        return StringUtils4.isEmpty(host) ? request.url().host() : host;
    }
}
