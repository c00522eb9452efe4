/*
 * Describes one server address: host, URL, an optional HTTP DNS result and flag, optional ports
 * and headers, plus two mutable push fields. Objects are built only through three private
 * constructors. Each one chains into the five-argument constructor, and the seven-argument one
 * then fills in the push CDN name and the push URL. Equality and hash code look only at mUrl.
 * Endpoints that differ in host, ports or DNS data but share a URL therefore count as the same key
 * in sets and maps.
 */
package com.velbeno.gifshow.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velbeno.httpdns.HttpDnsResult;

import java.util.Map;
import java.util.Set;

public final class ServerEndpoint {
    @NonNull
    public final String mHost;
    @NonNull
    public final String mUrl;
    @Nullable
    public final HttpDnsResult httpDnsResult;
    public final boolean useHttpDns;

    @Nullable
    public final Map<String, String> headers;
    @Nullable
    public final Set<Integer> ports;

    private ServerEndpoint(@NonNull String host, @NonNull String url,
                          @Nullable HttpDnsResult httpDnsResult, boolean useHttpDns,
                          @Nullable Set<Integer> ports) {
        this.mHost = host;
        this.mUrl = url;
        this.httpDnsResult = httpDnsResult;
        this.useHttpDns = useHttpDns;
        this.ports = ports;
        this.headers = null;
    }

    private ServerEndpoint(@NonNull String host,
                          @NonNull String url,
                          @Nullable HttpDnsResult httpDnsResult,
                          boolean useHttpDns) {
        this(host, url, httpDnsResult, useHttpDns, null);
    }

    private ServerEndpoint(@NonNull String host,
                          @NonNull String url,
                          @Nullable HttpDnsResult httpDnsResult,
                          boolean useHttpDns,
                          String pushCName,
                          String pushIP,
                          @Nullable Set<Integer> ports) {
        // Delegation comes first because Java requires this(...) to be the first statement. The
        // push fields are not final, which is what lets them be assigned after delegation.
        this(host, url, httpDnsResult, useHttpDns, ports);
        this.mPushCdn = pushCName;
        this.pushUrl = pushIP;
    }


    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return result;
        } else if (!(obj instanceof ServerEndpoint)) {
            return false;
        } else {
            ServerEndpoint endpoint = (ServerEndpoint) obj;
            // URLs are compared with String.equals. When both are null the endpoints are equal;
            // when only one is null they are not.
            if (this.mUrl != null) {
                result = this.mUrl.equals(endpoint.mUrl);
            } else {
                if (endpoint.mUrl != null) {
                    result = false;
                }
            }
            return result;
        }
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: equal URLs give equal hashes, and a null URL hashes to 0.
        return this.mUrl != null ? this.mUrl.hashCode() : 0;
    }

    /**
     * Public and mutable, unlike the fields above. Only the seven-argument constructor sets this
     * field, from its pushIP argument, and mPushCdn, from pushCName.
     */
    public String pushUrl;

    public String mPushCdn;
}
