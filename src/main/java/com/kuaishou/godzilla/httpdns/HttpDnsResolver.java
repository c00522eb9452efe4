/*
 * Resolves host names to IP lists through a native resolver and caches the answers per host and
 * network identity. resolve installs a config: with no host entries it clears the cache and makes
 * incoming results be dropped, and otherwise it queues every configured host on the native
 * resolver. updateNetworkId queues them all again when the identity changes. Results enter through
 * onHostResolved, which logs each attempt, caches non-empty IP lists and notifies the listener on
 * the main thread. resolveHost answers from that cache, skipping evicted and expired IPs, and on a
 * miss queues a lookup while still returning an empty list. The native instance is created on the
 * first lookup and destroyed in finalize.
 */
package com.kuaishou.godzilla.httpdns;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.text.TextUtils;
import android.util.LruCache;

import com.kuaishou.godzilla.Godzilla;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpDnsResolver {

    private static final String TAG = "Godzilla::HttpDns";

    private Context mContext;

    /**
     * Optional; every logging path checks it for null first.
     */
    private ResolveLogger mLogger;

    private ResolveTrigger mTrigger;

    /**
     * Optional and set only by the three-argument constructor; it is always invoked through
     * mMainHandler.
     */
    private HostResolvedListener mListener;

    private Handler mMainHandler;

    private ResolveConfig mConfig;

    /**
     * Part of every cache key, so after it changes, entries stored under the old identity are no
     * longer found; they stay in the LruCache until pushed out by size.
     */
    private String mLastUpdateNetworkIdentity;

    /**
     * Holds at most 1024 entries, keyed "host & networkIdentity". Access is guarded by the cache's
     * own monitor, separate from this object's lock.
     */
    private final LruCache<String, List<ResolvedIP>> mCache;

    /**
     * IPs filtered out of every cache lookup. Entries are added by evictIp and nothing in this
     * class removes them, so an evicted IP stays hidden even after a fresh result caches it again.
     */
    private final Set<String> mUnavailableIPs = new HashSet<>();

    /**
     * While true, onHostResolved discards results. It is set by an empty config or by
     * stopPerformanceTest, and cleared after hosts are queued.
     */
    private boolean mStopResolve = false;

    /**
     * Handle of the native resolver, with 0 meaning not yet created. Each native call is either
     * guarded by a non-zero check or follows creation in resolveOneHost.
     */
    private long mPtr = 0L;

    /**
     * Reason passed to logBatchHosts: CONFIG_CHANGED comes from resolve, NETWORK_CHANGED from
     * updateNetworkId, and UNKNOWN from a cache miss in resolveHost. Only NETWORK_CHANGED makes
     * updateConfigLocked reset connections.
     */
    public enum ResolveTrigger {
        UNKNOWN,
        CONFIG_CHANGED,
        NETWORK_CHANGED,
    }

    /**
     * logOneHost receives one record per reported result, and logBatchHosts receives the hosts
     * just queued.
     */
    public interface ResolveLogger {
        void logOneHost(@NonNull ResolveRecorder recorder, @NonNull ResolveConfig config);

        void logBatchHosts(@NonNull ResolveTrigger trigger, @NonNull @Size(min = 1) List<String> hosts, @Nullable String networkIdentity);
    }

    public interface HostResolvedListener {
        void onHostResolved(@NonNull String host, @NonNull List<ResolvedIP> ips);
    }

    /**
     * Chains through the logger and plain constructors, so the Godzilla check, cache and main
     * handler are set up before the listener is stored.
     */
    public HttpDnsResolver(Context context, HostResolvedListener listener, ResolveLogger logger) {
        this(context, logger);
        mListener = listener;
    }

    public HttpDnsResolver(Context context, ResolveLogger logger) {
        this(context);
        mLogger = logger;
    }

    /**
     * The Handler is bound to the main Looper whichever thread builds the resolver, so listener
     * callbacks always run on the main thread.
     */
    public HttpDnsResolver(Context context) {
        if (!Godzilla.isInitialized())
            Godzilla.initialize(null);
        mContext = context;
        mCache = new LruCache<>(1024);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Does nothing until the native resolver exists, which happens at the first resolveOneHost
     * call made with a non-null config.
     */
    public synchronized void onBackground() {
        if (mPtr != 0L)
            nativeOnBackground(mPtr);
    }

    public synchronized void onForeground() {
        if (mPtr != 0L)
            nativeOnForeground(mPtr);
    }

    /**
     * Hides an IP from resolveHost without removing it from the cache. The block locks on this
     * object, the same lock the synchronized methods use.
     */
    public void evictIp(String ip) {
        synchronized (this) {
            mUnavailableIPs.add(ip);
        }
    }

    @NonNull
    public synchronized List<ResolvedIP> resolveHost(String host) {
        List<ResolvedIP> res = new ArrayList<>();
        if (!TextUtils.isEmpty(host)) {
            final String cacheKey = calculateCacheKey(host);
            synchronized (mCache) {
                List<ResolvedIP> ips = mCache.get(cacheKey);
                if (ips != null && !ips.isEmpty()) {
                    for (ResolvedIP ip : ips) {
                        if (!mUnavailableIPs.contains(ip.mIP) && System.currentTimeMillis() < ip.mExpiredDate)
                            res.add(ip);
                    }
                }
            }
            // A miss with a non-empty config queues a lookup with shouldResetConnection true and
            // logs the single host as UNKNOWN. This call still returns the empty list, so callers
            // see the new IPs only on a later call. With an empty config nothing is queued.
            if (res.isEmpty() && !isEmptyConfig()) {
                resolveOneHost(host, true);

                List<String> hosts = new ArrayList<>();
                hosts.add(host);
                if (mLogger != null)
                    mLogger.logBatchHosts(ResolveTrigger.UNKNOWN, hosts, mLastUpdateNetworkIdentity);
            }
        }
        return res;
    }

    /**
     * Only a changed identity triggers re-resolution, and only while a config with hosts is
     * installed. With an empty config the new identity is not even recorded.
     */
    public synchronized void updateNetworkId(@NonNull String networkIdentity) {
        if (!TextUtils.equals(networkIdentity, mLastUpdateNetworkIdentity) && !isEmptyConfig()) {
            mLastUpdateNetworkIdentity = networkIdentity;
            updateConfigLocked(ResolveTrigger.NETWORK_CHANGED);
        }
    }

    /**
     * Stores the identity and config before checking them. A null or empty config evicts the whole
     * cache and makes onHostResolved drop later results. Otherwise every configured host is
     * queued, which also clears the stop flag.
     */
    public synchronized void resolve(@Nullable ResolveConfig config, @NonNull String networkIdentity) {
        mLastUpdateNetworkIdentity = networkIdentity;
        mConfig = config;
        if (isEmptyConfig()) {
            synchronized (mCache) {
                mCache.evictAll();
            }
            mStopResolve = true;
        } else {
            updateConfigLocked(ResolveTrigger.CONFIG_CHANGED);
        }
    }

    /**
     * Precondition: mConfig and its host list are non-null, which both callers ensure through
     * isEmptyConfig. Hosts are collected from all HostConfigs in order, skipping null host lists,
     * so a host listed twice is queued twice.
     */
    private synchronized void updateConfigLocked(ResolveTrigger trigger) {
        List<String> hosts = new ArrayList<>();
        for (ResolveConfig.HostConfig hostConfig : mConfig.mHostConfigs)
            if (hostConfig.mHosts != null)
                hosts.addAll(hostConfig.mHosts);

        for (String host : hosts)
            resolveOneHost(host, trigger == ResolveTrigger.NETWORK_CHANGED);

        if (mLogger != null)
            mLogger.logBatchHosts(trigger, hosts, mLastUpdateNetworkIdentity);

        mStopResolve = false;
    }

    /**
     * Results are dropped while stopped or when the host is empty, before any logging. An empty IP
     * list is still logged, so failed lookups are recorded. Only non-empty lists are cached and
     * reported, and a later result for the same host and identity replaces the earlier list.
     */
    private synchronized void onHostResolved(String host,
                                             List<ResolvedIP> ips,
                                             List<ResolvedIP> ipInfoList,
                                             List<ResolvedIP> dnsIps,
                                             long ipinfoTimeMs,
                                             long dnsTimeMs,
                                             long pingTimeMs,
                                             long totalTimeMs,
                                             long ipinfoTimeoutMs,
                                             long pingTimeoutMs,
                                             long ttl,
                                             String pingDetail,
                                             String errMsg) {
        if (mStopResolve || TextUtils.isEmpty(host))
            return;

        logOneHost(host, ips, ipInfoList, dnsIps, ipinfoTimeMs, dnsTimeMs, pingTimeMs, totalTimeMs, ipinfoTimeoutMs, pingTimeoutMs, ttl, pingDetail, errMsg);

        if (ips == null || ips.size() == 0)
            return;

        if (!isEmptyConfig()) {
            final String cacheKey = calculateCacheKey(host);
            synchronized (mCache) {
                mCache.put(cacheKey, ips);
            }
            if (mListener != null) {
                // The lambda captures the same list object that was put in the cache, so the
                // listener and the cache share it.
                mMainHandler.post(() -> mListener.onHostResolved(host, ips));
            }
        }
    }

    /**
     * Does nothing while no config is set. The native instance is created on first use with the
     * parallelism and pause flag of the config current at that moment, and later config changes do
     * not recreate it.
     */
    private synchronized void resolveOneHost(String host, boolean shouldResetConnection) {
        if (mConfig != null) {
            if (mPtr == 0L) {
                new StringBuilder().append("Initializing native resolver with parallelism = ").append(mConfig.mParallelism);
                mPtr = nativeInit(mConfig.mParallelism, mConfig.mPauseOnBackground);
            }
            ResolveConfig.PingConfig pingConfig = null;
            String resolverName = null;
            ResolveConfig.ResolveConfigOverride resolveConfigOverride = null;
            // Host matching ignores case. The break leaves only the inner loop, so a host listed
            // in several HostConfigs takes the values of the last match. A host in no group gets a
            // null resolver name and a null ping config.
            for (ResolveConfig.HostConfig hostConfig : mConfig.mHostConfigs) {
                if (hostConfig.mHosts != null) {
                    for (String hostInConfig : hostConfig.mHosts) {
                        if (hostInConfig.equalsIgnoreCase(host)) {
                            resolverName = hostConfig.mName;
                            pingConfig = hostConfig.mPingConfig;
                            resolveConfigOverride = hostConfig.mResolveConfigOverride;
                            break;
                        }
                    }
                }
            }
            // Unmatched hosts and groups without an override get a fresh one. updateDefaults then
            // fills every field still at NOT_OVERRIDE from mConfig; an override taken from a
            // HostConfig is filled in place, so the stored object keeps those values.
            if (resolveConfigOverride == null)
                resolveConfigOverride = new ResolveConfig.ResolveConfigOverride();
            resolveConfigOverride.updateDefaults(mConfig);
            new StringBuilder().append("resolveOneHost, ").append(host).append(", ").append(resolverName).append(", ").append(resolveConfigOverride).append(", ").append(pingConfig);
            // The empty-host check comes after native creation, so an empty host still creates the
            // native instance but sends no request.
            if (!TextUtils.isEmpty(host))
                nativeResolveOneHost(mPtr, host, resolverName, resolveConfigOverride, pingConfig, shouldResetConnection);
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        if (mPtr != 0L) {
            nativeDestroy(mPtr);
            mPtr = 0L;
            super.finalize();
        }
    }

    private native long nativeInit(long parallelism, boolean pauseOnBackground);

    private native void nativeDestroy(long nativeInstance);

    private native void nativeOnBackground(long nativeInstance);

    private native void nativeOnForeground(long nativeInstance);

    private native void nativeResolveOneHost(long nativeInstance, String host, String resolverName, ResolveConfig.ResolveConfigOverride resolveConfigOverride, ResolveConfig.PingConfig pingConfig, boolean shouldResetConnection);

    /**
     * Example: host "a.b" under identity "cell" gives "a.b & cell". Before any identity is set,
     * the key ends in "null".
     */
    private String calculateCacheKey(String host) {
        return host + " & " + mLastUpdateNetworkIdentity;
    }

    /**
     * Treats a null config, a null host list and an empty host list alike. The inner lock is
     * reentrant when this is called from a synchronized method.
     */
    private boolean isEmptyConfig() {
        synchronized (this) {
            return mConfig == null || mConfig.mHostConfigs == null || mConfig.mHostConfigs.size() == 0;
        }
    }
    
    /**
     * Maps the native callback arguments onto a ResolveRecorder: the ipinfo values fill the
     * network fields, the dns values the local fields, and ips the ping results, with null lists
     * and pingDetail replaced by empty ones. Success depends on the first failing check, in this
     * order: a non-empty errMsg, no network results, no local results, no ping results, then any
     * non-positive RTT. Example: two network IPs, no local IPs and no errMsg give "DNS resolve
     * failed".
     */
    void logOneHost(String host,
                    List<ResolvedIP> ips,
                    List<ResolvedIP> ipInfoList,
                    List<ResolvedIP> dnsIps,
                    long ipinfoTimeMs,
                    long dnsTimeMs,
                    long pingTimeMs,
                    long totalTimeMs,
                    long ipinfoTimeoutMs,
                    long pingTimeoutMs,
                    long ttl,
                    String pingDetail,
                    String errMsg) {
        if (mLogger == null)
            return;

        final ResolveRecorder recorder = new ResolveRecorder(host);
        recorder.totalCostMs = totalTimeMs;
        recorder.networkCostMs = ipinfoTimeMs;
        recorder.localCostMs = dnsTimeMs;
        recorder.pingCostMs = pingTimeMs;
        recorder.networkResults = ipInfoList;
        recorder.localResults = dnsIps;
        recorder.pingResults = ips;
        recorder.resolveIpTimeout = ipinfoTimeoutMs;
        recorder.pingIpTimeout = pingTimeoutMs;
        recorder.ttl = ttl;
        recorder.pingDetails = pingDetail;

        if (recorder.networkResults == null)
            recorder.networkResults = new ArrayList<>();
        if (recorder.localResults == null)
            recorder.localResults = new ArrayList<>();
        if (recorder.pingResults == null)
            recorder.pingResults = new ArrayList<>();
        if (recorder.pingDetails == null)
            recorder.pingDetails = "";

        if (!TextUtils.isEmpty(errMsg)) {
            recorder.errorMessage = errMsg;
            recorder.success = false;
        } else if (recorder.networkResults.size() == 0) {
            recorder.errorMessage = "Http request failed";
            recorder.success = false;
        } else if (recorder.localResults.size() == 0) {
            recorder.errorMessage = "DNS resolve failed";
            recorder.success = false;
        } else if (recorder.pingResults.size() == 0) {
            recorder.errorMessage = "Ping failed";
            recorder.success = false;
        } else {
            recorder.success = true;
            // any pinged IP without a positive RTT counts as a timeout
            for (ResolvedIP resolvedIP : recorder.pingResults) {
                if (resolvedIP.mRtt <= 0L) {
                    recorder.errorMessage = "Ping timeout";
                    recorder.success = false;
                    break;
                }
            }
        }

        // Passes the current global config, not the per-host override used for the lookup.
        mLogger.logOneHost(recorder, mConfig);
    }

    public void dump() {
        for (Map.Entry<String, List<ResolvedIP>> entry : mCache.snapshot().entrySet())
            new StringBuilder().append(entry.getKey()).append(" : ").append(entry.getValue());
    }

    /**
     * Replaces the installed config with a new default ResolveConfig and does not restore the old
     * one. The default host list is then queued times over with connections reset; for example,
     * times = 2 with the 13 default hosts sends 26 requests. The first call also creates the
     * native instance if it does not exist yet.
     */
    public synchronized void doPerformanceTest(int times) {
        this.mConfig = new ResolveConfig();
        List<String> hosts = new ArrayList<>();
        for (ResolveConfig.HostConfig hostConfig : mConfig.mHostConfigs)
            hosts.addAll(hostConfig.mHosts);
        for (int i = 0; i < times; i++) {
            for (String str : hosts)
                resolveOneHost(str, true);
        }
        mStopResolve = false;
    }

    /**
     * Only sets the flag that makes onHostResolved discard results; lookups already queued are not
     * cancelled here.
     */
    public synchronized void stopPerformanceTest() {
        mStopResolve = true;
    }
}
