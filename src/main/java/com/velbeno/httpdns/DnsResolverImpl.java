/*
 * Adapts Godzilla's HttpDnsResolver to the DnsResolver interface. The constructor initializes
 * Godzilla with a native-library loader, creates the resolver with a sampling logger, and
 * registers a connectivity receiver that passes the current network identity to the resolver.
 * updateConfig copies the app's ResolveConfig into Godzilla's own config type and starts a resolve
 * tagged with the network identity. resolveHost reads resolved addresses back as HttpDnsResult
 * lists with their remaining TTL. The logger turns per-host resolve records into task events
 * carrying timings and addresses, and reports null address fields to Bugly.
 */
package com.velbeno.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.support.annotation.NonNull;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail;
import com.kuaishou.godzilla.Godzilla;
import com.kuaishou.godzilla.httpdns.HttpDnsResolver;
import com.kuaishou.godzilla.httpdns.ResolveRecorder;
import com.kuaishou.godzilla.httpdns.ResolvedIP;
import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.log.event.LogEventFactory;
import com.velbeno.gifshow.log.EventSink;
import com.velbeno.utility.NetworkUtils2;
import com.velbeno.utility.NativeLoader;
import com.velbeno.utility.StringUtils3;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class DnsResolverImpl implements DnsResolver {
  public static final String LOG_TAG = "DnsResolver";
  /**
   * Chance of logging a record: each log call draws random.nextFloat() and skips when the draw
   * exceeds this value, so 0.25 logs about a quarter of records and 1 logs every one.
   */
  private final float sampleRate;
  private final Random random = new Random();
  /**
   * Package-visible so that the network receiver can reach it through its owner.
   */
  HttpDnsResolver resolver;
  private final EventSink eventLogger;
  private final Context mContext;
  private final HttpDnsNetworkChangeReceiver networkReceiver;

  private ResolveConfig resolveConfig;

  /**
   * Inside this logger, the resolveConfig parameter is the Godzilla config that arrives with each
   * record, and it shadows the outer field of the same name.
   */
  private HttpDnsResolver.ResolveLogger resolveLogger = new HttpDnsResolver.ResolveLogger() {
    @Override
    public void logOneHost(@NonNull ResolveRecorder resolveRecorder, @NonNull com.kuaishou.godzilla.httpdns.ResolveConfig resolveConfig) {
      if (random.nextFloat() > sampleRate) {
        return;
      }
      // The first event code differs between a successful and a failed record; sampleRate is
      // attached to the event through setRatio below.
      final LogEventFactory.TaskEventBuilder builder = LogEventFactory.TaskEventBuilder.create(resolveRecorder.success ? 7 : 8, 50);

      ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
      resultPackage.timeCost = resolveRecorder.totalCostMs;
      // A null error message is sent as an empty string.
      resultPackage.message = (resolveRecorder.errorMessage == null) ? "" : resolveRecorder.errorMessage;
      builder.resultPackage = resultPackage;

      ClientTaskDetail.TaskDetailPackage taskDetailPackage = new ClientTaskDetail.TaskDetailPackage();
      ClientTaskDetail.HttpDnsResolvePackage httpDnsResolvePackage = new ClientTaskDetail.HttpDnsResolvePackage();

      taskDetailPackage.httpDnsResolvePackage = httpDnsResolvePackage;
      httpDnsResolvePackage.domain = resolveRecorder.host;
      httpDnsResolvePackage.queryTimeout = resolveConfig.mResolveIpTimeout;
      httpDnsResolvePackage.pingTimeout = resolveConfig.mPingIpTimeout;
      httpDnsResolvePackage.ipExpireDuration = resolveConfig.mTtl;
      httpDnsResolvePackage.networkResolvedTimeCost = resolveRecorder.networkCostMs;
      // The network, local and ping results each go through toEntityArray, which replaces null
      // fields and reports them.
      httpDnsResolvePackage.networkResolvedCdnIp = toEntityArray(resolveRecorder.networkResults, resolveConfig);
      httpDnsResolvePackage.localResolvedTimeCost = resolveRecorder.localCostMs;
      httpDnsResolvePackage.localResolvedCdnIp = toEntityArray(resolveRecorder.localResults, resolveConfig);
      httpDnsResolvePackage.pingTimeCost = resolveRecorder.pingCostMs;
      httpDnsResolvePackage.pingIp = toEntityArray(resolveRecorder.pingResults, resolveConfig);
      // The first ping result is taken as the best one; with no ping results, bestResult stays
      // null.
      httpDnsResolvePackage.bestResult = httpDnsResolvePackage.pingIp.length > 0 ? httpDnsResolvePackage.pingIp[0] : null;

      builder.setTaskDetailPackage(taskDetailPackage);
      builder.setRatio(sampleRate);
      httpDnsResolvePackage.enableCrossPlatform = true;
      eventLogger.logTaskEvent(builder);
    }

    /**
     * resolve host log event
     *
     * @param trigger 解析的触发时机
     * @param allHosts 所有的host列表
     */
    private void logAllHosts(@NonNull HttpDnsResolver.ResolveTrigger trigger, @NonNull List<String> allHosts) {
      if (random.nextFloat() > sampleRate) {
        return;
      }

      ClientTaskDetail.BatchHttpDnsResolvePackage batchHttpDnsResolvePackage = new ClientTaskDetail.BatchHttpDnsResolvePackage();
      batchHttpDnsResolvePackage.domain = allHosts.toArray(new String[allHosts.size()]);
      batchHttpDnsResolvePackage.enableCrossPlatform = true;

      ClientTaskDetail.TaskDetailPackage taskDetailPackage = new ClientTaskDetail.TaskDetailPackage();
      taskDetailPackage.batchHttpDnsResolvePackage = batchHttpDnsResolvePackage;

      LogEventFactory.TaskEventBuilder builder = LogEventFactory.TaskEventBuilder.create(7, 49);
      // NETWORK_CHANGED and CONFIG_CHANGED each map to their own trigger code; any other trigger
      // is logged with 0.
      int trig = 0;
      switch (trigger) {
        case NETWORK_CHANGED:
          trig = 15;
          break;
        case CONFIG_CHANGED:
          trig = 16;
          break;
      }
      // The trigger is set on the object returned by setTaskDetailPackage.
      builder.setTaskDetailPackage(taskDetailPackage).trigger = trig;
      builder.setRatio(sampleRate);
      eventLogger.logTaskEvent(builder);
    }
  };

  private DnsResolverImpl(@NonNull Context context, @NonNull EventSink eventLogger, float sampleRate) {
    this.mContext = context;
    this.eventLogger = eventLogger;
    this.sampleRate = sampleRate;
    // init
    {
      // Godzilla receives a loader that loads each requested shared library by name through
      // NativeLoader; this happens before the resolver below is created.
      Godzilla.initialize((soName) -> NativeLoader.loadLibrary(soName));
    }

    this.resolver = new HttpDnsResolver(context, this.resolveLogger);
    // The receiver holds this object only through a weak reference, so its registration on the
    // context does not by itself keep this object alive; finalize unregisters it and ignores any
    // exception that raises.
    this.networkReceiver = new HttpDnsNetworkChangeReceiver(this);
    context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  @Override
  public void onBackground() {

  }

  @Override
  public void onForeground() {

  }

  @Override
  public void updateConfig(ResolveConfig config) {
    // Stored before resolving, and the network identity is read now so that the resolve is tagged
    // with the current network.
    resolveConfig = config;
    //update network
    String networkId = getNetworkIdentity(mContext);
    resolveWithConfig(config, networkId);

  }


  @Override
  protected void finalize() throws Throwable {
    try {
      mContext.unregisterReceiver(networkReceiver);
    } catch (Exception e) {
    }
    super.finalize();
  }

  public static class HttpDnsNetworkChangeReceiver extends BroadcastReceiver {
    private final WeakReference<DnsResolverImpl> mOwner;

    HttpDnsNetworkChangeReceiver(DnsResolverImpl owner) {
      mOwner = new WeakReference<>(owner);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      // Broadcasts that arrive while disconnected are ignored, and so are those that arrive after
      // the owner has been collected.
      if (NetworkUtils2.isNetworkConnected(context)) {
        DnsResolverImpl owner = mOwner.get();
        if (owner == null) {
          return;
        }
        String networkIdentity = getNetworkIdentity(context);
        //Check is wifi or mobile and some id for each mobile network
        owner.resolver.updateNetworkId(networkIdentity);
      }
    }
  }

  /**
   * @return 最新的网络id
   */
  private static String getCurrentNetworkId(Context context) {
    return DnsResolverImpl.getNetworkIdentity(context);
  }


  /**
   * A Godzilla config is built only when the app config has at least one host config. Null entries
   * and host configs with a null or empty host list are dropped, and if none remain the result is
   * null. For example, host configs [null, a with no hosts, b with hosts] yield one Godzilla host
   * config, for b. Host lists are assigned by reference, not copied.
   */
  private void resolveWithConfig(ResolveConfig config, String networkId) {
    //to godzilla kConfig
    com.kuaishou.godzilla.httpdns.ResolveConfig kConfig = null;
    if (config != null) {
      if (config.mHostConfigs != null && config.mHostConfigs.size() > 0) {
        kConfig = new com.kuaishou.godzilla.httpdns.ResolveConfig();
        kConfig.mFetchAdvanceDuration = config.mFetchAdvanceDuration;
        kConfig.mGoodRttThreshold = config.mGoodRttThreshold;
        kConfig.mLocalResolveCount = config.mLocalResolveCount;
        kConfig.mNetworkResolveCount = config.mNetworkResolveCount;
        kConfig.mPingIpTimeout = config.mPingIpTimeout;
        kConfig.mPingResultCount = config.mPingResultCount;
        kConfig.mResolveIpTimeout = config.mResolveIpTimeout;
        kConfig.mTtl = config.mTtl;


        kConfig.mHostConfigs = new ArrayList<>();
        for (ResolveConfig.HostConfig hc : config.mHostConfigs) {
          if (hc == null) {
            continue;
          }
          com.kuaishou.godzilla.httpdns.ResolveConfig.HostConfig hostConfig = new com.kuaishou.godzilla.httpdns.ResolveConfig.HostConfig();
          hostConfig.mName = hc.mName;
          hostConfig.mHosts = hc.mHosts;

          if (hostConfig.mHosts != null && hostConfig.mHosts.size() > 0) {

            kConfig.mHostConfigs.add(hostConfig);
          }
        }

        if (kConfig.mHostConfigs.size() <= 0) {
          kConfig = null;
        }
      }
    }
    // The resolver receives null when no usable host config was found.
    resolver.resolve(kConfig, networkId);
  }

  @Override
  @NonNull
  public List<HttpDnsResult> resolveHost(String host) {
    // Null or empty hosts, and IPv4 literals as judged by StringUtils3.isValidIpv4, get a new
    // empty list without the resolver being called.
    if (TextUtils.isEmpty(host) || StringUtils3.isValidIpv4(host)) {
      return new ArrayList<>();
    } else {
      return resolveHostToList(host);
    }
  }

  @NonNull
  private List<HttpDnsResult> resolveHostToList(String host) {
    List<ResolvedIP> results = resolver.resolveHost(host);
    List<HttpDnsResult> ipList = new ArrayList<>();
    if (results.size() > 0) {
      for (ResolvedIP ip : results) {
        // Null entries from the resolver are skipped.
        if (ip == null) {
          continue;
        }
        // ttl is the time left until expiry, measured against System.currentTimeMillis: an address
        // that expires 30000 ms from now gives 30000, and one that has already expired gives a
        // negative value.
        long ttl = ip.mExpiredDate - System.currentTimeMillis();
        HttpDnsResult result = new HttpDnsResult(ip.mHost, ip.mIP, ResolverType.HTTP, ttl);
        result.mResolver = ip.mResolver;
        ipList.add(result);
      }
    }
    return ipList;
  }

  @Override
  public void evictIp(String host) {
    resolver.evictIp(host);
  }


  /**
   * Never returns null. Wi-Fi is checked before mobile; Wi-Fi gives the SSID and mobile gives the
   * cell id from getCellId. Each case, including no connection, falls back to a fixed label when
   * nothing is found.
   */
  static String getNetworkIdentity(Context context) {
    String id = null;
    if (NetworkUtils2.isWifiConnected(context)) {
      final WifiInfo wifiInfo = NetworkUtils2.getWifiInfo(context);
      if (wifiInfo != null) {
        id = wifiInfo.getSSID();
      }
      if (TextUtils.isEmpty(id)) {
        id = "unknown-wifi";
      }
    } else if (NetworkUtils2.isMobileNetworkConnected(context)) {
      id = getCellId(context);
      if (TextUtils.isEmpty(id)) {
        id = "unknown-mobile";
      }
    } else {
      id = "unknown-identity";
    }

    return id;
  }

  /**
   * Returns the GSM cell id or the CDMA base station id as a decimal string. It returns an empty
   * string when the telephony service is missing, when the location is null or of another type, or
   * when a SecurityException is thrown.
   */
  private static String getCellId(Context context) {
    String cellId = "";
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (telephonyManager == null) {
      cellId = "";
    } else {
      try {
        CellLocation location = telephonyManager.getCellLocation();
        if (location instanceof GsmCellLocation) {
          cellId = String.valueOf(((GsmCellLocation) location).getCid());
        } else if (location instanceof CdmaCellLocation) {
          cellId = String.valueOf(((CdmaCellLocation) location).getBaseStationId());
        }
      } catch (SecurityException e) {
        e.printStackTrace();
      }
    }
    return cellId;
  }

  private static void loadNativeLibrary(String libName) {
    NativeLoader.loadLibrary(libName);
  }

  private static ClientTaskDetail.HttpDnsResolvePackage.IpEntity[] toEntityArray(List<ResolvedIP> resolvedIPList, @NonNull com.kuaishou.godzilla.httpdns.ResolveConfig resolveConfig) {
    // Builds one entity per list element; the array is sized to the list, so both loop bounds are
    // equal.
    ClientTaskDetail.HttpDnsResolvePackage.IpEntity[] result = new ClientTaskDetail.HttpDnsResolvePackage.IpEntity[resolvedIPList.size()];
    for (int i = 0; i < resolvedIPList.size() && i < result.length; i++) {
      result[i] = new ClientTaskDetail.HttpDnsResolvePackage.IpEntity();
      result[i].ip = resolvedIPList.get(i).mIP;
      result[i].host = resolvedIPList.get(i).mHost;
      result[i].resolver = resolvedIPList.get(i).mResolver;
      result[i].rtt = resolvedIPList.get(i).mRtt;
      result[i].expireDate = resolvedIPList.get(i).mExpiredDate;
      checkEntity(result[i], resolveConfig);
    }
    return result;
  }

  /**
   * Checks ip, then host, then resolver, and acts only on the first null it finds: that field
   * becomes an empty string and one exception carrying the config text goes to Bugly. If ip and
   * host are both null, only ip is replaced.
   */
  private static void checkEntity(ClientTaskDetail.HttpDnsResolvePackage.IpEntity entity, com.kuaishou.godzilla.httpdns.ResolveConfig resolveConfig) {
    NullPointerException nullPointerException = null;
    if (entity.ip == null) {
      nullPointerException = new NullPointerException("ip is null, " + resolveConfig.toString());
      entity.ip = "";
    } else if (entity.host == null) {
      nullPointerException = new NullPointerException("host is null" + resolveConfig.toString());
      entity.host = "";
    } else if (entity.resolver == null) {
      nullPointerException = new NullPointerException("resolver is null" + resolveConfig.toString());
      entity.resolver = "";
    }
    if (nullPointerException != null) {
      Bugly.postCatchedException(nullPointerException);
    }
  }
}
