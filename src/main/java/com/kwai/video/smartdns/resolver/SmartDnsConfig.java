/*
 * Gson target for the "config" JSON in the smartdns setting: each SerializedName matches its JSON
 * key. The class has a default constructor, so keys missing from the JSON keep the initializers
 * shown. ResolverManager copies the top-level values and the nested HostConfig, PingConfig and
 * ResolveConfigOverride into the resolver's own ResolveConfig.
 */
package com.kwai.video.smartdns.resolver;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmartDnsConfig implements Serializable {
  /**
   * Shared empty default for hostConfigs. An instance without a hostConfigs key points at this one
   * list, so KSSmartDns sees it as empty and does not mark the service ready.
   */
  public static final List<HostConfig> defaultHostConfigs = new ArrayList<>();

  @SerializedName("parallelism")
  public long parallelism = 1L;

  @SerializedName("resolveIpTimeout")
  public long resolveIpTimeout = 5_000;

  @SerializedName("pingIpTimeout")
  public long pingIpTimeout = 3_000;

  @SerializedName("ttl")
  public long ttl = 300_000;

  @SerializedName("fetchAdvanceDuration")
  public long fetchAdvanceDuration = 30_000;

  @SerializedName("networkResolveCount")
  public int networkResolveCount = 3;

  @SerializedName("localResolveCount")
  public int localResolveCount = 3;

  @SerializedName("pingResultCount")
  public int pingResultCount = 2;

  @SerializedName("goodRttThreshold")
  public long goodRttThreshold = 100;

  @SerializedName("hostConfigs")
  public List<HostConfig> hostConfigs = defaultHostConfigs;

  @Override
  public String toString() {
    // Labels use the m-prefixed names of the resolver's ResolveConfig fields rather than these
    // field names.
    return "ResolveConfig{" +
        "mResolveIpTimeout=" + resolveIpTimeout +
        ", mPingIpTimeout=" + pingIpTimeout +
        ", mTtl=" + ttl +
        ", mFetchAdvanceDuration=" + fetchAdvanceDuration +
        ", mNetworkResolveCount=" + networkResolveCount +
        ", mLocalResolveCount=" + localResolveCount +
        ", mPingResultCount=" + pingResultCount +
        ", mGoodRttThreshold=" + goodRttThreshold +
        ", mHostConfigs=" + hostConfigs +
        '}';
  }

  /**
   * Ping settings for one host entry; type decides which group of fields toString prints.
   */
  public static class PingConfig implements Serializable {
    @SerializedName("type")
    public int type;

    @SerializedName("icmpPingIntervalMs")
    public long icmpPingIntervalMs;

    @SerializedName("icmpPingCount")
    public int icmpPingCount;


    @SerializedName("httpGetPingPath")
    public String httpGetPingPath;

    @SerializedName("httpGetPingBytes")
    public int httpGetPingBytes;

    @SerializedName("httpGetPingUseRedirected")
    public boolean httpGetPingUseRedirected;

    @Override
    public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("PingConfig{ mType=");
      stringBuilder.append(type);
      // Type 1 prints the HTTP GET fields; every other value, including the default 0, prints the
      // ICMP fields.
      switch(type) {

        case 1:
          stringBuilder.append(", mHttpGetPingPath=");
          stringBuilder.append(httpGetPingPath);
          stringBuilder.append(", mHttpGetPingBytes=");
          stringBuilder.append(httpGetPingBytes);

          stringBuilder.append(", mHttpGetPingUseRedirected=");
          stringBuilder.append(httpGetPingUseRedirected);
          break;
        default:

        stringBuilder.append(", mIcmpPingIntervalMs=");
        stringBuilder.append(icmpPingIntervalMs);

        stringBuilder.append(", mIcmpPingCount=");
        stringBuilder.append(icmpPingCount);
      }
      stringBuilder.append('}');
      return stringBuilder.toString();
    }
  }

  /**
   * Per-host values copied field by field onto ResolveConfig.ResolveConfigOverride. Unlike the top
   * level these have no initializers, so keys missing from the JSON arrive as 0 or false.
   */
  public static class ResolveConfigOverride implements Serializable {

    @SerializedName("resolveIpTimeout")
    public long resolveIpTimeout;

    @SerializedName("pingIpTimeout")
    public long pingIpTimeout;

    @SerializedName("ttl")
    public long ttl;

    @SerializedName("fetchAdvanceDuration")
    public long fetchAdvanceDuration;

    @SerializedName("networkResolveCount")
    public int networkResolveCount;

    @SerializedName("localResolveCount")
    public int localResolveCount;

    @SerializedName("pingResultCount")
    public int pingResultCount;

    @SerializedName("goodRttThreshold")
    public long goodRttThreshold;
  }

  /**
   * One named group of hosts; ResolverManager drops the entry when hosts is null or empty.
   */
  public static class HostConfig implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("hosts")
    public List<String> hosts;

    @SerializedName("pingConfig")
    public PingConfig pingConfig;

    @SerializedName("resolveConfigOverride")
    public ResolveConfigOverride resolveConfigOverride;

    /**
     * Leaves out resolveConfigOverride.
     */
    @Override
    public String toString() {
      return "HostConfig{" +
          "mName='" + name + '\'' +
          ", mHosts=" + hosts +
          ", mPingConfig=" + pingConfig +
          '}';
    }
  }
}
