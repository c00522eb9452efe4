/*
 * Lets each HTTPS request use a chosen SSL socket factory. As an application interceptor, it uses
 * reflection to insert a second interceptor into the chain's own interceptor list, right after
 * OkHttp's retry-and-follow-up step. That inner interceptor overwrites the socket factory on the
 * connection address before the request moves on. A request header Standard-SSL: true asks for a
 * freshly built default factory instead of the one held here.
 */
package com.kwai.retrofit;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import com.velbeno.utility.reflect.FieldSetter;

public final class SslCompatInterceptor implements Interceptor {

    /**
     * Set by the public constructor through SslSocketFactories; it is null if creating the factory
     * failed, and then no override is applied unless the header asks for a fresh one.
     */
    SSLSocketFactory sslSocketFactory;

    public SslCompatInterceptor() {
        this(SslSocketFactories.createDefaultSocketFactory());
    }

    private SslCompatInterceptor(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        boolean isHttps = url.isHttps();
        if (isHttps) {
            this.addSslInterceptor(chain, url);
        }
        // The request is passed on unchanged; only the chain's remaining interceptors may have
        // been altered.
        return chain.proceed(chain.request());
    }

    // Inserts an SslFactoryOverrideInterceptor into the chain's interceptor list,
    // right after okhttp's internal interceptor of type okhttp3.internal.http.i.
    private void addSslInterceptor(Interceptor.Chain chain, HttpUrl url) {
        Object o;
        if (url.isHttps()) {
            // If the reflective read gives null, nothing is inserted and the call proceeds
            // normally.
            List<Interceptor> interceptors = (List) FieldSetter.getField(chain, "interceptors");
            if (interceptors != null) {
                int position = -1;
                int index = 0;
                while (true) {
                    if (index < interceptors.size()) {
                        o = interceptors.get(index);
                        if (o instanceof okhttp3.internal.http.RetryAndFollowUpInterceptor) {
                            position = index;
                            break;
                        } else {
                            index++;
                        }
                    } else{
                        break;
                    }
                }
                // Nothing is inserted when no retry-and-follow-up interceptor is in the list.
                // Inserting at position + 1 places the override right after that step.
                if (position != -1) {
                    SslFactoryOverrideInterceptor sslFactoryOverrideInterceptor = new SslFactoryOverrideInterceptor(url);
                    interceptors.add(position + 1, sslFactoryOverrideInterceptor);
                }
            }
        }
    }

    final class SslFactoryOverrideInterceptor implements Interceptor {

        final HttpUrl url;

        SslFactoryOverrideInterceptor(HttpUrl url) {
            this.url = url;
        }

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
            String header = chain.request().header("Standard-SSL");
            // The comparison ignores case, so True or TRUE also select a fresh default factory; a
            // missing header keeps the held factory.
            boolean needStandardSSL = "true".equalsIgnoreCase(header);
            if (this.url.isHttps()) {
                SSLSocketFactory sslSocketFactory = SslCompatInterceptor.this.sslSocketFactory;
                if (needStandardSSL) {
                    sslSocketFactory = SslSocketFactories.createDefaultSocketFactory();
                }
                if (sslSocketFactory != null) {
                    // Replaces the socket factory on the stream allocation's target by reflection
                    FieldSetter.setField(
                            FieldSetter.getField(realInterceptorChain.transmitter(), "address"),
                            "sslSocketFactory", sslSocketFactory);
                }
            }
            return chain.proceed(chain.request());
        }
    }
}
