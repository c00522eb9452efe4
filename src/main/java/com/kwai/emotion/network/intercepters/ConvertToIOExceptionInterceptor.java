package com.kwai.emotion.network.intercepters;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Rethrows any runtime failure inside the call chain as an IOException, so the downloader sees an
 * ordinary network error instead of crashing its thread.
 */
public final class ConvertToIOExceptionInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (IOException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
