/*
 * OkHttp interceptor that takes any delay registered for the request's URL path and sleeps the
 * calling thread for that long before letting the request proceed.
 */
package com.kwai.retrofit.throttle;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class DelayInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // 根据path决定是否需要delay
        String path = chain.request().url().url().getPath();
        DelayRegistry registry = DelayRegistry.getInstance();
        // The entry is removed even when it has expired, so each registration affects at most one
        // request to that path.
        DelayEntry delayEntry = registry.removeEntry(path);
        if (delayEntry != null && delayEntry.expireTime > System.currentTimeMillis() && delayEntry.delayMillis > 0) {
            try {
                Thread.sleep(delayEntry.delayMillis);
            } catch (Throwable ignore) {
            }
        }
        return chain.proceed(chain.request());
    }
}
