/*
 * Holds the host resolver's settings: global timeouts, TTL, result counts, and HostConfig groups
 * that map hosts to a resolver name, an optional ResolveConfigOverride and an optional PingConfig.
 * HttpDnsResolver reads mHostConfigs to choose which hosts to queue, and for each host merges the
 * group override with these global values through updateDefaults before passing both to native
 * code. A new ResolveConfig starts with the defaults below and, unless mHostConfigs is reassigned,
 * shares the static DEFAULT_HOST_CONFIGS list that the static initializer fills.
 */
package com.kuaishou.godzilla.httpdns;

import android.os.Build;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ResolveConfig {

    public static final int DEFAULT_NETWORK_RESOLVE_COUNT = 3;
    public static final int DEFAULT_LOCAL_RESOLVE_COUNT = 3;
    public static final int DEFAULT_PING_RESULT_COUNT = 2;

    public static final long DEFAULT_PARALLELISM = 1L;
    /**
     * These evaluate to 5 × 1000 = 5000, 3 × 1000 = 3000, 5 × 60 × 1000 = 300000 and 30 × 1000 =
     * 30000.
     */
    public static final long DEFAULT_TIMEOUT_QUERY_IP = 5 * 1000L;
    public static final long DEFAULT_TIMEOUT_PING_IP = 3 * 1000L;
    public static final long DEFAULT_DEFAULT_TTL = 5 * 60 * 1000L;
    public static final long DEFAULT_FETCH_ADVANCE_TIME = 30 * 1000L;
    public static final long DEFAULT_GOOD_RTT_THRESHOLD = 100;

    /**
     * One list shared by every ResolveConfig whose mHostConfigs is not reassigned. It is filled
     * once when the class initializes.
     */
    public static final List<HostConfig> DEFAULT_HOST_CONFIGS = new ArrayList<>();

    /**
     * Apart from mParallelism and mPauseOnBackground, these are the global values copied into a
     * per-host override for each field left at NOT_OVERRIDE. HttpDnsResolver reads those two only
     * once, when it creates its native instance.
     */
    public long mParallelism = DEFAULT_PARALLELISM;
    public boolean mPauseOnBackground = false;
    public long mResolveIpTimeout = DEFAULT_TIMEOUT_QUERY_IP;
    public long mPingIpTimeout = DEFAULT_TIMEOUT_PING_IP;
    public long mTtl = DEFAULT_DEFAULT_TTL;
    public long mFetchAdvanceDuration = DEFAULT_FETCH_ADVANCE_TIME;
    public int mNetworkResolveCount = DEFAULT_NETWORK_RESOLVE_COUNT;
    public int mLocalResolveCount = DEFAULT_LOCAL_RESOLVE_COUNT;
    public int mPingResultCount = DEFAULT_PING_RESULT_COUNT;
    public long mGoodRttThreshold = DEFAULT_GOOD_RTT_THRESHOLD;

    /**
     * HttpDnsResolver treats a null or empty list as an empty config: the cache is cleared and
     * incoming results are dropped.
     */
    public List<HostConfig> mHostConfigs = DEFAULT_HOST_CONFIGS;

    /**
     * Per-group settings in which -1 means "take the global value". A field set to -1 on purpose
     * therefore gets replaced by updateDefaults.
     */
    public static class ResolveConfigOverride {
        public static final int NOT_OVERRIDE = -1;
        public long mResolveIpTimeout = NOT_OVERRIDE;
        public long mPingIpTimeout = NOT_OVERRIDE;
        public long mTtl = NOT_OVERRIDE;
        public long mFetchAdvanceDuration = NOT_OVERRIDE;
        public int mNetworkResolveCount = NOT_OVERRIDE;
        public int mLocalResolveCount = NOT_OVERRIDE;
        public int mPingResultCount = NOT_OVERRIDE;
        public long mGoodRttThreshold = NOT_OVERRIDE;

        /**
         * Fills only fields still equal to NOT_OVERRIDE; fields already set keep their values, and
         * a null source changes nothing. Example: an override with mTtl 60000 and all else -1,
         * merged with a default config, keeps mTtl at 60000 and takes mResolveIpTimeout 5000,
         * mPingIpTimeout 3000 and the other defaults.
         */
        public void updateDefaults(ResolveConfig other) {
            if (other == null)
                return;
            if (mResolveIpTimeout == NOT_OVERRIDE)
                mResolveIpTimeout = other.mResolveIpTimeout;
            if (mPingIpTimeout == NOT_OVERRIDE)
                mPingIpTimeout = other.mPingIpTimeout;
            if (mTtl == NOT_OVERRIDE)
                mTtl = other.mTtl;
            if (mFetchAdvanceDuration == NOT_OVERRIDE)
                mFetchAdvanceDuration = other.mFetchAdvanceDuration;
            if (mNetworkResolveCount == NOT_OVERRIDE)
                mNetworkResolveCount = other.mNetworkResolveCount;
            if (mLocalResolveCount == NOT_OVERRIDE)
                mLocalResolveCount = other.mLocalResolveCount;
            if (mPingResultCount == NOT_OVERRIDE)
                mPingResultCount = other.mPingResultCount;
            if (mGoodRttThreshold == NOT_OVERRIDE)
                mGoodRttThreshold = other.mGoodRttThreshold;
        }

        @Override
        public String toString() {
            return "ResolveConfigOverride{" +
                    "mResolveIpTimeout=" + mResolveIpTimeout +
                    ", mPingIpTimeout=" + mPingIpTimeout +
                    ", mTtl=" + mTtl +
                    ", mNetworkResolveCount=" + mNetworkResolveCount +
                    ", mLocalResolveCount=" + mLocalResolveCount +
                    ", mPingResultCount=" + mPingResultCount +
                    ", mGoodRttThreshold=" + mGoodRttThreshold +
                    '}';
        }
    }

    /**
     * mPingType selects ICMP (0) or HTTP GET (1), and toString prints only the fields of the
     * selected type.
     */
    public static class PingConfig {

        public static final int PING_CONFIG_TYPE_ICMP = 0;
        public static final int PING_CONFIG_TYPE_HTTP_GET = 1;

        public int mPingType = PING_CONFIG_TYPE_ICMP;

        /**
         * Computed for each new instance: true only on SDK levels below KITKAT.
         */
        public boolean mIcmpPingUseCmd = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
        public long mIcmpPingIntervalMs = 200;
        public int mIcmpPingCount = 3;

        public String mHttpGetPingPath = "/";
        public int mHttpGetPingBytes = 0;
        public boolean mHttpGetPingUseRedirected = false;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("PingConfig{ ");
            sb.append("mType=").append(mPingType);
            // Any mPingType other than HTTP GET, including unknown values, prints the ICMP fields.
            switch (mPingType) {
                case PING_CONFIG_TYPE_HTTP_GET:
                    sb.append(", mHttpGetPingPath=").append(mHttpGetPingPath);
                    sb.append(", mHttpGetPingBytes=").append(mHttpGetPingBytes);
                    sb.append(", mHttpGetPingUseRedirected=").append(mHttpGetPingUseRedirected);
                    break;
                case PING_CONFIG_TYPE_ICMP:
                default:
                    sb.append(", mIcmpPingUseCmd=").append(mIcmpPingUseCmd);
                    sb.append(", mIcmpPingIntervalMs=").append(mIcmpPingIntervalMs);
                    sb.append(", mIcmpPingCount=").append(mIcmpPingCount);
                    break;
            }
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Groups hosts that share a resolver name, override and ping config. Both optional members
     * start null, in which case HttpDnsResolver uses a fresh override and passes a null ping
     * config.
     */
    public static class HostConfig {
        public String mName;
        public List<String> mHosts;
        public ResolveConfigOverride mResolveConfigOverride;
        public PingConfig mPingConfig;

        /**
         * The hosts list is stored by reference, so later changes to it change which hosts the
         * group covers.
         */
        public HostConfig(String name, @NonNull List<String> hosts) {
            mName = name;
            mHosts = hosts;
            mPingConfig = null;
            mResolveConfigOverride = null;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("HostConfig").append('{');
            sb.append("mName=").append('\'').append(mName).append('\'');
            sb.append(", mHosts=").append(mHosts);
            sb.append(", mPingConfig").append(mPingConfig);
            sb.append('}');
            return sb.toString();
        }
    }

    static {
        // Builds nine groups holding 13 hosts in all, with names from Resolver constants. Several
        // names repeat across groups; because HttpDnsResolver matches per host, each host takes
        // the name of the group that lists it.
        List<String> kslist = new ArrayList<>();
        kslist.add("js.a.media-cdn.example");
        DEFAULT_HOST_CONFIGS.add(new HostConfig(Resolver.KS_RESOLVER.mName, kslist));

        List<String> wslist = new ArrayList<>();
        wslist.add("ws.pull.media-cdn.example");
        wslist.add("ws01.pull.media-cdn.example");
        wslist.add("ws02.pull.media-cdn.example");
        DEFAULT_HOST_CONFIGS.add(new HostConfig(Resolver.WS_RESOLVER.mName, wslist));

        List<String> txlist = new ArrayList<>();
        txlist.add("tx2.a.media-cdn.example");
        DEFAULT_HOST_CONFIGS.add(new HostConfig(Resolver.TX_RESOLVER.mName, txlist));

        List<String> alilist = new ArrayList<>();
        alilist.add("ali2.a.media-cdn.example");
        alilist.add("alimov2.a.media-cdn.example");
        alilist.add("aliimg.a.media-cdn.example");
        DEFAULT_HOST_CONFIGS.add(new HostConfig(Resolver.ALI_RESOLVER.mName, alilist));

        List<String> kslist_pull = new ArrayList<>();
        kslist_pull.add("ks.pull.media-cdn.example");
        DEFAULT_HOST_CONFIGS.add(new HostConfig(Resolver.KS_RESOLVER.mName, kslist_pull));

        List<String> alilist_pull = new ArrayList<>();
        alilist_pull.add("ali.pull.media-cdn.example");
        DEFAULT_HOST_CONFIGS.add(new HostConfig(Resolver.ALI_RESOLVER.mName, alilist_pull));

        List<String> txlist_pull = new ArrayList<>();
        txlist_pull.add("tx.pull.media-cdn.example");
        DEFAULT_HOST_CONFIGS.add(new HostConfig(Resolver.TX_RESOLVER.mName, txlist_pull));

        List<String> xylist_pull = new ArrayList<>();
        xylist_pull.add("xy.pull.media-cdn.example");
        DEFAULT_HOST_CONFIGS.add(new HostConfig(Resolver.XY_RESOLVER.mName, xylist_pull));

        List<String> bdlist_pull = new ArrayList<>();
        bdlist_pull.add("bd.pull.media-cdn.example");
        DEFAULT_HOST_CONFIGS.add(new HostConfig(Resolver.BD_RESOLVER.mName, bdlist_pull));
    }

    /**
     * mHostConfigs is printed with the list's toString, so each HostConfig appears through its own
     * toString.
     */
    @Override
    public String toString() {
        return "ResolveConfig{" +
                "mResolveIpTimeout=" + mResolveIpTimeout +
                ", mPingIpTimeout=" + mPingIpTimeout +
                ", mTtl=" + mTtl +
                ", mFetchAdvanceDuration=" + mFetchAdvanceDuration +
                ", mNetworkResolveCount=" + mNetworkResolveCount +
                ", mLocalResolveCount=" + mLocalResolveCount +
                ", mPingResultCount=" + mPingResultCount +
                ", mGoodRttThreshold=" + mGoodRttThreshold +
                ", mHostConfigs=" + mHostConfigs +
                '}';
    }
}
