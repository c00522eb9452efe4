/*
 * Exposes a process-wide singleton that rewrites hosts and URLs to resolved IP addresses.
 * startService builds a ResolverManager and registers ConnectivityReceiver. It then either applies
 * the cached "smartdns" config at once or registers a listener that applies the next change. Only
 * a config with at least one host entry, applied while connected, sets serviceReady; until then
 * resolveHost, resolveUrl and getResolvedIPs return their input or an empty list. All reads and
 * writes of serviceReady, currentNetworkId, config and resolverManager happen under lock, so
 * config application, network-id refresh and lookups run one at a time.
 */
package com.kwai.video.smartdns;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.ConfigChangeListener;
import com.kwai.video.smartdns.resolver.ResolvedAddress;
import com.kwai.video.smartdns.resolver.ResolvedIpImpl;
import com.kwai.video.smartdns.resolver.ResolverManager;
import com.kwai.video.smartdns.resolver.SmartDnsConfig;
import com.kwai.video.smartdns.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KSSmartDns {
  private static KSSmartDns instance;
  /**
   * Instance monitor for the service state, separate from the class monitor that getInstance uses.
   */
  private Object lock = new Object();
  /**
   * Set to true only in applyConfig; nothing shown sets it back to false.
   */
  private boolean serviceReady = false;
  private Context appContext;
  /**
   * Package-private; taken from the network when config is applied and compared in
   * refreshNetworkId so unchanged ids are not forwarded.
   */
  String currentNetworkId;
  private ResolverManager resolverManager;
  private SmartDnsConfig config;

  public static KSSmartDns getInstance() {
    synchronized (KSSmartDns.class) {
      if (instance == null) {
        instance = new KSSmartDns();
      }
      return instance;
    }
  }

  private KSSmartDns() {
  }

  /**
   * Start KSSmartDns  service.
   *
   * @param context The context.
   * @return Whether service started successfully.
   */
  public boolean startService(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("Input Parameter should not be null!");
    }
    synchronized (lock) {
      // resolverManager doubles as the started flag, so a repeated call registers no second
      // receiver and still returns true.
      if (resolverManager == null) {
        // Stores the application context, so the singleton references the application rather than
        // the caller's context.
        appContext = context.getApplicationContext();
        resolverManager = new ResolverManager(appContext);
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        appContext.registerReceiver(new ConnectivityReceiver(), filter);
        Azeroth.get();
        String cachedValue = Azeroth.getConfigManager().getConfig("smartdns");
        // With no cached value, applyConfig runs when the listener fires; with a cached value it
        // is applied directly and no listener is registered.
        if (TextUtils.isEmpty(cachedValue)) {
          Azeroth.get();
          Azeroth.getConfigManager().addConfigChangeListener("smartdns", configListener);
        } else {
          applyConfig(cachedValue);
        }
      }
      return true;
    }
  }

  protected boolean refreshNetworkId(Context context) {
    synchronized (lock) {
      // Returns false and leaves the stored id untouched before a config has been applied or while
      // offline.
      if (!serviceReady || !NetworkUtils2.isNetworkConnected(context)) {
        return false;
      }
      String networkId = NetworkUtils2.getNetworkId(context);
      if (!currentNetworkId.equals(networkId)) {
        currentNetworkId = networkId;
        resolverManager.updateNetworkId(currentNetworkId);
      }
      return true;
    }
  }

  public String resolveUrl(String url) {
    if (!TextUtils.isEmpty(url)) {
      String host = NetworkUtils2.getHost(url);
      String resolvedHost = resolveHost(host);
      if (!TextUtils.isEmpty(resolvedHost)) {
        return url.replace(host, resolvedHost);
      }
    }
    return url;
  }

  public String resolveHost(String host) {
    if (TextUtils.isEmpty(host)) {
      return host;
    }
    synchronized (lock) {
      if (!serviceReady) {
        return host;
      }
      List<ResolvedAddress> addresses = resolverManager.resolve(host);
      if (addresses == null || addresses.isEmpty()) {
        return host;
      }
      // Linear scan for the lowest rtt: compareRtt above zero means the current pick is slower,
      // and ties keep the earlier entry. For example, rtts 40, 25, 25 pick the second address.
      ResolvedAddress retAddr = addresses.get(0);
      for (int i = 1; i < addresses.size(); i++) {
        ResolvedAddress addr = addresses.get(i);
        if (retAddr.compareRtt(addr) > 0) {
          retAddr = addr;
        }
      }
      return retAddr.ip;
    }
  }

  /**
   * Returns a new list on each call. The list is empty for an empty host, before the service is
   * ready, or when nothing resolved.
   */
  public List<KSResolvedIP> getResolvedIPs(String host) {
    List<KSResolvedIP> resolvedList = new ArrayList<>();
    if (TextUtils.isEmpty(host)) {
      return resolvedList;
    }
    synchronized (lock) {
      if (!serviceReady) {
        return resolvedList;
      }
      List<ResolvedAddress> addresses = resolverManager.resolve(host);
      if (addresses == null || addresses.isEmpty()) {
        return resolvedList;
      }
      for (ResolvedAddress addr : addresses) {
        // Copies each address into a ResolvedIpImpl, passing the IP into its host parameter.
        resolvedList.add(new ResolvedIpImpl(addr.ip, addr.rtt, addr.expiredDate, addr.resolverType));
      }
      return resolvedList;
    }
  }


  /**
   * Reads the "config" member, itself a JSON string, into SmartDnsConfig with Gson; a
   * JSONException returns early and keeps the previous state. The parsed config is stored even if
   * the checks below fail, but the resolver and serviceReady change only when it has host entries
   * and the device is connected.
   */
  private void  applyConfig(String value) {
    synchronized (lock) {

      try {
        JSONObject obj = new JSONObject(value);
        String configJson = obj.getString("config");
        config = new Gson().fromJson(configJson, SmartDnsConfig.class);
      } catch (JSONException e) {
        return;
      }
      if (null != config && null != config.hostConfigs &&
          !config.hostConfigs.isEmpty() && NetworkUtils2.isNetworkConnected(appContext)) {
        currentNetworkId = NetworkUtils2.getNetworkId(appContext);
        resolverManager.updateConfig(config, currentNetworkId);
        serviceReady = true;
      }
    }
  }


  /**
   * Passes the string it receives straight into applyConfig.
   */
  private ConfigChangeListener configListener = new ConfigChangeListener() {

    @Override
    public void onConfigChanged(String fileName) {
      applyConfig(fileName);
    }
  };

}
