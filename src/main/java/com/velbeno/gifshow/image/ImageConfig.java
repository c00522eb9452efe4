/*
 * Mutable configuration for the image module; collaborators such as the cookie interceptor read
 * its public fields. Each private fluent setter assigns or adds one value and returns this, so
 * calls can be chained. The nested interfaces are hooks that callers implement for cookies,
 * producers, callbacks and resets.
 */
package com.velbeno.gifshow.image;

import android.support.annotation.IntRange;
import android.support.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.producers.Producer;
import com.velbeno.gifshow.annotation.ImageMode;
import com.velbeno.gifshow.image.common.CacheKeyOptions;
import com.velbeno.httpdns.DnsResolver;
import com.velbeno.utility.function.ValueProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ImageConfig {
    /**
     * Defaults to URL and may be set to null.
     */
    @Nullable
    public CacheKeyOptions cacheKeyOptions = CacheKeyOptions.URL;
    /**
     * Because this is a set, adding the same listener twice keeps only one entry.
     */
    public final Set<RequestListener> cacheKeys = new HashSet<>();
    /**
     * HashSet iteration order is not insertion order. So which enabled provider the cookie
     * interceptor finds first does not follow the order of addCookieProvider calls.
     */
    public final Set<CookieProvider> cookieProviders = new HashSet();
    @Nullable
    public DnsResolver dnsResolver;
    @ImageMode
    public int mode;
    public ProducerFactory producerFactory;
    public ValueProvider<Integer> sizeSupplier;
    public Callback callback;
    public Resettable resetListener;

    private ImageConfig addCacheKey(RequestListener cacheKey) {
        this.cacheKeys.add(cacheKey);
        return this;
    }

    private ImageConfig setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    private ImageConfig setModeToTwo() {
        this.mode = 2;
        return this;
    }

    /**
     * The IntRange annotation marks the supplied size as non-negative, but nothing here checks it.
     */
    private ImageConfig setSizeSupplier(@IntRange(from = 0L) ValueProvider<Integer> sizeSupplier) {
        this.sizeSupplier = sizeSupplier;
        return this;
    }

    private ImageConfig addCookieProvider(CookieProvider cookieProvider) {
        this.cookieProviders.add(cookieProvider);
        return this;
    }

    private ImageConfig setProducerFactory(ProducerFactory producerFactory) {
        this.producerFactory = producerFactory;
        return this;
    }

    private ImageConfig setResetListener(Resettable resetListener) {
        this.resetListener = resetListener;
        return this;
    }

    private ImageConfig setDnsResolver(DnsResolver dnsResolver) {
        this.dnsResolver = dnsResolver;
        return this;
    }

    private ImageConfig setCacheKeyOptions(CacheKeyOptions cacheKeyOptions) {
        this.cacheKeyOptions = cacheKeyOptions;
        return this;
    }

    public interface Callback {
        void onCallback();
    }

    /**
     * Supplies cookies for the interceptor. isEnabled decides whether this provider is chosen, and
     * getCookies gives the list that is joined into the header.
     */
    public interface CookieProvider {
        List<okhttp3.Cookie> getCookies();

        String getCookieHost();

        boolean isEnabled();
    }

    public interface ProducerFactory {
        Producer<CloseableReference<CloseableImage>> createProducer(Executor executor);
    }

    public interface Resettable {
        void reset();
    }
}
