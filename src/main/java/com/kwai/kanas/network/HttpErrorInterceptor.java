/*
 * OkHttp interceptor that passes successful responses through and turns every non-2xx response or
 * exception from the chain into an HttpException2 holding the request, status code and Expires
 * header.
 */
package com.kwai.kanas.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpErrorInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // These defaults remain when proceed throws before any response exists: code 0 and an
        // empty expires.
        int code = 0;
        String expires = "";
        Request request = chain.request();
        try {
            Response response = chain.proceed(request);
            code = response.code();
            expires = response.header("Expires");
            if (response.isSuccessful()) {
                return response;
            }
            // Closes the failed response to free its connection; the IOException thrown next, e.g.
            // "404, Not Found", is caught below and wrapped.
            response.close();
            throw new IOException(response.code() + ", " + response.message());
        } catch (Exception e) {
            // An exception already wrapped further down the chain is rethrown unchanged rather
            // than wrapped twice.
            if (e instanceof HttpException2) {
                throw e;
            }
            throw new HttpException2(e, request, code, expires);
        }
    }
}
