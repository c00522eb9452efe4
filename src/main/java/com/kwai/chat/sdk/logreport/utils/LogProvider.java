/*
 * Gathers the common parameters attached to log reports into a map: the app id, a fixed SDK
 * version string, and the master session server's ip and port. The no-argument form fills a fresh
 * HashMap. The other form writes into the caller's map and returns that same map, overwriting any
 * keys of the same name.
 */
package com.kwai.chat.sdk.logreport.utils;

import android.support.annotation.Keep;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.kwai.chat.sdk.signal.KwaiSignalManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志获取相关
 */
@Keep
public class LogProvider {

  /**
   * 获取常用参数信息
   */
  @WorkerThread
  public static Map<String, Object> getCommonParams() {
    return getCommonParams(new HashMap<>());
  }

  /**
   * 获取常用参数信息
   */
  public static Map<String, Object> getCommonParams(Map<String, Object> map) {
    map.put("appId", KwaiSignalManager.getInstance().getClientUserInfo() != null
        ? KwaiSignalManager.getInstance().getClientAppInfo().getAppId() : "");
    map.put("imsdkVersion", "2.7.0");
    String masterSessionServerAddress = KwaiSignalManager.getInstance()
        .getKwaiLinkClient().getMasterSessionServerAddress();
    if (!TextUtils.isEmpty(masterSessionServerAddress)) {
      // address = "ip:port"
      String[] address = masterSessionServerAddress.split(":");
      // A value without a colon splits into one piece, so neither server key is added. For
      // "host:8080" the ip is "host" and the port is "8080", and any pieces after the second are
      // ignored.
      if (address.length >= 2) {
        map.put("serverLinkIp", address[0]);
        map.put("serverLinkPort", address[1]);
      }
    }
    return map;
  }
}
