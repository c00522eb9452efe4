/*
 * Wraps an HttpDnsResolver. The constructor initializes Godzilla with a loader that calls
 * System.loadLibrary, then creates the resolver with a host-resolved listener and a logger whose
 * methods do nothing. updateConfig turns a SmartDnsConfig into a ResolveConfig and hands it with
 * the network id to resolver.resolve, and updateNetworkId forwards id changes. resolve later pulls
 * results for one host and converts them into ResolvedAddress objects. The class does no locking
 * of its own; the calls shown in KSSmartDns are made while holding its lock.
 */
package com.kwai.video.smartdns.resolver;

import android.content.Context;
import android.text.TextUtils;

import com.kuaishou.godzilla.Godzilla;
import com.kuaishou.godzilla.httpdns.HttpDnsResolver;
import com.kuaishou.godzilla.httpdns.ResolveConfig;
import com.kuaishou.godzilla.httpdns.ResolveRecorder;
import com.kuaishou.godzilla.httpdns.ResolvedIP;
import com.kwai.video.smartdns.KSResolverType;
import com.kwai.video.smartdns.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ResolverManager {
  private HttpDnsResolver resolver;
  private final Random random = new Random();
  /**
   * Last config given to updateConfig.
   */
  private SmartDnsConfig config;

  /**
   * Both logging hooks are empty, so single-host and batch resolutions are not recorded here.
   */
  private HttpDnsResolver.ResolveLogger logger = new HttpDnsResolver.ResolveLogger() {
    @Override
    public void logOneHost(ResolveRecorder recorder, ResolveConfig config) {

    }

    @Override
    public void logBatchHosts(HttpDnsResolver.ResolveTrigger trigger, List<String> hostNameList, String networkId) {

    }
  };

  public ResolverManager(Context context)  {
    // Native libraries are loaded by name through System.loadLibrary, and this runs before the
    // HttpDnsResolver is built.
    Godzilla.initialize(new Godzilla.LibraryLoader() {
      @Override
      public void loadLibrary(String libName) {
        System.loadLibrary(libName);
      }
    });
    // The callback ignores pushed results; addresses are instead read on demand by queryHost.
    resolver = new HttpDnsResolver(context, new HttpDnsResolver.HostResolvedListener() {
      @Override
      public void onHostResolved(String host, List<ResolvedIP> resolveResultList) {

      }
    }, logger);
  }

  public List<ResolvedAddress> resolve(String host) {
    // Empty hosts and literal IP addresses skip lookup and yield an empty list, which KSSmartDns
    // treats as unresolved.
    if (TextUtils.isEmpty(host) || NetworkUtils2.isIpAddress(host)) {
      return new ArrayList<>();
    } else {
      return queryHost(host);
    }
  }

  public void updateConfig(final SmartDnsConfig config, String networkId) {
    this.config = config;
    applyResolveConfig(config, networkId);
  }

  public void updateNetworkId(String networkId) {
    resolver.updateNetworkId(networkId);
  }


  /**
   * Copies the global fields one to one, then builds each host entry with optional ping and
   * override blocks. The result may be null, and it is passed to resolver.resolve even then.
   */
  private void applyResolveConfig(final SmartDnsConfig config, String networkId) {

    ResolveConfig resolveConfig = null;
    if (config != null && config.hostConfigs != null && config.hostConfigs.size() > 0 ) {
      resolveConfig = new ResolveConfig();
      resolveConfig.mParallelism = config.parallelism;
      resolveConfig.mFetchAdvanceDuration = config.fetchAdvanceDuration;
      resolveConfig.mGoodRttThreshold = config.goodRttThreshold;
      resolveConfig.mLocalResolveCount = config.localResolveCount;
      resolveConfig.mNetworkResolveCount = config.networkResolveCount;
      resolveConfig.mPingIpTimeout = config.pingIpTimeout;
      resolveConfig.mPingResultCount = config.pingResultCount;
      resolveConfig.mResolveIpTimeout = config.resolveIpTimeout;
      resolveConfig.mTtl = config.ttl;

      resolveConfig.mHostConfigs = new ArrayList<>();
      for (SmartDnsConfig.HostConfig hostConfig : config.hostConfigs) {
        // Null entries in the JSON array are skipped.
        if (hostConfig == null) {
          continue;
        }
        ResolveConfig.HostConfig resolveHostConfig = new ResolveConfig.HostConfig(hostConfig.name, hostConfig.hosts);
        // Ping and override blocks are built only when present in the JSON; otherwise those fields
        // are not set here.
        if (hostConfig.pingConfig != null) {
          ResolveConfig.PingConfig pingConfig = new ResolveConfig.PingConfig();
          resolveHostConfig.mPingConfig = pingConfig;
          pingConfig.mPingType = hostConfig.pingConfig.type;
          pingConfig.mIcmpPingIntervalMs = hostConfig.pingConfig.icmpPingIntervalMs;
          pingConfig.mIcmpPingCount = hostConfig.pingConfig.icmpPingCount;
          pingConfig.mHttpGetPingPath = hostConfig.pingConfig.httpGetPingPath;
          pingConfig.mHttpGetPingBytes = hostConfig.pingConfig.httpGetPingBytes;
          pingConfig.mHttpGetPingUseRedirected = hostConfig.pingConfig.httpGetPingUseRedirected;
        }

        if (hostConfig.resolveConfigOverride != null) {
          ResolveConfig.ResolveConfigOverride resolveConfigOverride = new ResolveConfig.ResolveConfigOverride();
          resolveHostConfig.mResolveConfigOverride = resolveConfigOverride;
          resolveConfigOverride.mGoodRttThreshold = hostConfig.resolveConfigOverride.goodRttThreshold;
          resolveConfigOverride.mLocalResolveCount = hostConfig.resolveConfigOverride.localResolveCount;
          resolveConfigOverride.mNetworkResolveCount = hostConfig.resolveConfigOverride.networkResolveCount;
          resolveConfigOverride.mPingIpTimeout = hostConfig.resolveConfigOverride.pingIpTimeout;
          resolveConfigOverride.mPingResultCount = hostConfig.resolveConfigOverride.pingResultCount;
          resolveConfigOverride.mResolveIpTimeout = hostConfig.resolveConfigOverride.resolveIpTimeout;
          resolveConfigOverride.mTtl = hostConfig.resolveConfigOverride.ttl;
          resolveConfigOverride.mFetchAdvanceDuration = hostConfig.resolveConfigOverride.fetchAdvanceDuration;
        }

        // An entry whose host list is null or empty is dropped after being built. A config with
        // two entries, one listing no hosts, sends only the other.
        if (resolveHostConfig.mHosts == null || resolveHostConfig.mHosts.size() <= 0) {
          continue;
        }
        resolveConfig.mHostConfigs.add(resolveHostConfig);
      }
      // If every entry was dropped, the whole config becomes null rather than carrying an empty
      // list.
      if (resolveConfig.mHostConfigs.size() <= 0) {
        resolveConfig = null;
      }
    }
    resolver.resolve(resolveConfig, networkId);

  }

  private List<ResolvedAddress> queryHost(String host) {
    List<ResolvedIP> resolvedIPS = resolver.resolveHost(host);
    List<ResolvedAddress> resolvedAddresses = new ArrayList<>();
    if (resolvedIPS.size() > 0) {
      for (ResolvedIP ip : resolvedIPS) {
        if (ip == null) {
          continue;
        }
        // Turns the absolute expiry into a remaining duration because ResolvedAddress adds the
        // current time back. An expiry 60000 ms ahead gives a ttl of about 60000 and about the
        // same absolute time.
        long ttl = ip.mExpiredDate - System.currentTimeMillis();
        // A resolver name that matches no KSResolverType constant gives a null resolverType.
        resolvedAddresses.add(new ResolvedAddress(ip.mHost, ip.mIP, KSResolverType.getResolverType(ip.mResolver), ttl, ip.mRtt));
      }
    }
    return resolvedAddresses;
  }
}
