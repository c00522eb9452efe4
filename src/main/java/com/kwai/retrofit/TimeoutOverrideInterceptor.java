/*
 * Lets a single request override the client's read, write and connect timeouts through request
 * headers whose values are in milliseconds, then strips those headers so they are not sent. Each
 * header is handled on its own, and the chain used to proceed carries whatever overrides were
 * applied.
 */
package com.kwai.retrofit;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class TimeoutOverrideInterceptor implements Interceptor {
    public static final String READ_TIMEOUT_KEY = "readTimeout";
    public static final String WRITE_TIMEOUT_KEY = "writeTimeout";
    public static final String CONNECT_TIMEOUT_KEY = "connectionTimeout";

    public static final int DEFAULT_TIMEOUT_MS = 30000;

    /**
     * The key and a 30000 ms value in header-line form, for example readTimeout:30000 for a
     * 30-second read timeout.
     */
    public static final String READ_TIMEOUT_DEFAULT_KEY = READ_TIMEOUT_KEY + ":" +
            DEFAULT_TIMEOUT_MS;

    public static final String WRITE_TIMEOUT_DEFAULT_KEY = WRITE_TIMEOUT_KEY + ":" +
            DEFAULT_TIMEOUT_MS;

    public static final String CONNECT_TIMEOUT_DEFAULT_KEY =
            CONNECT_TIMEOUT_KEY + ":" + DEFAULT_TIMEOUT_MS;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Headers.Builder headers = request.headers()
                .newBuilder();
        String readTimeout = request.header(READ_TIMEOUT_KEY);
        if (!TextUtils.isEmpty(readTimeout)) {
            try {
                // Example: " 5000 " is trimmed and sets a 5-second read timeout. A non-numeric
                // value, or any exception from applying it, is ignored and the chain keeps its
                // current timeout.
                chain = chain.withReadTimeout(Integer.valueOf(readTimeout.trim()), TimeUnit.MILLISECONDS);
            } catch (Exception e) {
            }
            // Removed even when parsing failed, so the header never reaches the server.
            headers.removeAll(READ_TIMEOUT_KEY);
        }

        String writeTimeout = request.header(WRITE_TIMEOUT_KEY);
        if (!TextUtils.isEmpty(writeTimeout)) {
            try {
                chain = chain.withWriteTimeout(Integer.valueOf(writeTimeout.trim()), TimeUnit.MILLISECONDS);
            } catch (Exception e) {
            }
            headers.removeAll(WRITE_TIMEOUT_KEY);
        }

        String connTimeout = request.header(CONNECT_TIMEOUT_KEY);
        if (!TextUtils.isEmpty(connTimeout)) {
            try {
                chain = chain.withConnectTimeout(Integer.valueOf(connTimeout.trim()), TimeUnit.MILLISECONDS);
            } catch (Exception e) {
            }
            headers.removeAll(CONNECT_TIMEOUT_KEY);
        }
        // The rebuilt request keeps the original URL, method and body and only swaps in the
        // stripped headers.
        return chain.proceed(request.newBuilder()
                .headers(headers.build())
                .build());
    }

}
