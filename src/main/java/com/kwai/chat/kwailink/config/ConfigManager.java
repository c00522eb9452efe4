/*
 * Supplies the link layer's timeouts, packet limit and heartbeat interval, and keeps server-sent
 * settings (compression threshold, instance id, push tokens, net-check domains) in static fields.
 * Timeout getters pick the mobile or Wi-Fi value from Device.Network.isMobile() on every call.
 * Instance id, push tokens and domains are read lazily from one private SharedPreferences file on
 * first get and cached; their update methods write that file and replace the cache, so later gets
 * skip the file. Preference access needs KwaiLinkGlobal.getContext(); while it is null, reads
 * return the given default and writes to the file are skipped.
 */
package com.kwai.chat.kwailink.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.data.PushTokenInfo;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.os.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfigManager extends Observable {

    private static final String TAG = "ConfigManager";

    /**
     * 4 * 5 * 1024 = 20480 bytes, used until a positive value arrives through
     * updateLz4CompressionThresholdBytes.
     */
    private static final int DEFAULT_COMPRESS_HRESHOLD_BYTES = 4 * 5 * 1024; //20K

    private static final int WIFI_REQUEST_TIME_OUT = 15000; //15秒

    private static final int WIFI_CONNECTION_TIME_OUT = 15000; //15秒

    private static final int WIFI_DNS_TIME_OUT = 4000;//DNS解析的超时时间

    private static final int MOBILE_NETWORK_REQUEST_TIME_OUT = 20000; //20秒

    private static final int MOBILE_NETWORK_CONNECTION_TIME_OUT = 20000; //20秒

    private static final int MOBILE_NETWORK_DNS_TIME_OUT = 6000;//移动网络的DNS超时时间

    private static final int MAX_PACKET_SIZE = 3 * 1024 * 1024; //3M

    private static final String PREF_KWAILINK_CONFIG_FILE_NAME = "pref_kwailink_config";

    private static final String PREF_KEY_INSTANCE_ID = "key_instance_id";

    private static final String PREF_KEY_PUSH_TOKEN = "key_push_token";

    private static final String PREF_KEY_NET_CHECK_DOMAIN = "net_check_domain";

    public static final String DEFAULT_NET_CHECK_DOMAIN = "netcheck.example";

    /**
     * 后台下发的压缩阈值
     */
    private static int slz4CompressionThresholdBytes = DEFAULT_COMPRESS_HRESHOLD_BYTES;

    /**
     * -1 marks "not loaded yet"; getInstanceId replaces it with the stored id, or 0 when nothing
     * is stored.
     */
    private static long sInstanceId = -1;

    /**
     * Null until the first getPushTokenInfoList call or a non-empty update; after that the same
     * list object is handed to every caller.
     */
    private static List<PushTokenInfo> sPushTokenInfoList;

    /**
     * Stays null while nothing is stored, so getNetCheckDomains can return null and getPingDomain
     * then uses DEFAULT_NET_CHECK_DOMAIN.
     */
    private static List<String> sNetCheckDomainList;

    private ConfigManager() {
    }

    public static int getRequestTimeout() {
        return Device.Network.isMobile() ? MOBILE_NETWORK_REQUEST_TIME_OUT : WIFI_REQUEST_TIME_OUT;
    }

    /**
     * Fixed at 4000 ms whatever the network type.
     */
    public static int getRequestCachedTimeOut() {
        return 4000;
    }

    public static int getConnetionTimeout() {
        return Device.Network.isMobile() ? MOBILE_NETWORK_CONNECTION_TIME_OUT : WIFI_CONNECTION_TIME_OUT;
    }

    public static int getDnsTimeout() {
        return Device.Network.isMobile() ? MOBILE_NETWORK_DNS_TIME_OUT : WIFI_DNS_TIME_OUT;
    }

    public static int getMaxPacketSize() {
        return MAX_PACKET_SIZE;
    }

    public static int getHeartBeatIntervalInMillis() {
        return KwaiLinkGlobal.getHeartBeatInterval();
    }

    public static int getHeartBeatIntervalInSecond() {
        // Integer division truncates, e.g. an interval of 2500 ms yields 2.
        return (KwaiLinkGlobal.getHeartBeatInterval() / 1000);
    }

    /**
     * 获取指定下发的压缩阈值
     *
     * @return 压缩阈值
     */
    public static int getLz4CompressionThresholdBytes() {
        return slz4CompressionThresholdBytes;
    }

    public synchronized static void updateLz4CompressionThresholdBytes(int lz4CompressionThreshold) {
        // Zero or negative values are ignored and the current threshold stays; the value is held
        // only in memory, so a new process starts again from 20480.
        if (lz4CompressionThreshold > 0) {
            slz4CompressionThresholdBytes = lz4CompressionThreshold;
        }
    }

    public synchronized static long getInstanceId() {
        // Loaded once; if no context is available yet, 0 is cached and the preference is not read
        // again.
        if (sInstanceId == -1) {
            sInstanceId = getConfigDataLong(PREF_KEY_INSTANCE_ID, 0);
        }
        return sInstanceId;
    }

    public synchronized static void updateInstanceId(long instanceId) {
        // Skips the preference write when the id has not changed.
        if (instanceId != sInstanceId) {
            sInstanceId = instanceId;
            setConfigDataLong(PREF_KEY_INSTANCE_ID, instanceId);
        }
    }

    public synchronized static List<PushTokenInfo> getPushTokenInfoList() {
        if (sPushTokenInfoList == null) {
            // The cache is created even when nothing is stored, so an empty or unparsable entry
            // yields an empty list and the file is not read again.
            String tokenInfoList = getConfigDataString(PREF_KEY_PUSH_TOKEN, "");
            sPushTokenInfoList = new ArrayList<>();
            if (!TextUtils.isEmpty(tokenInfoList)) {
                // A JSONException partway through keeps the entries parsed before it.
                try {
                    JSONArray pushTokenInfoJsonArray = new JSONArray(tokenInfoList);
                    for (int i = 0; i < pushTokenInfoJsonArray.length(); i++) {
                        PushTokenInfo info = new PushTokenInfo(pushTokenInfoJsonArray.getJSONObject(i));
                        sPushTokenInfoList.add(info);
                    }
                } catch (JSONException error) {
                    // ingore
                }
            }
        }
        return sPushTokenInfoList;
    }

    public synchronized static void updatePushTokenInfoList(List<PushTokenInfo> list) {
        // Null or empty lists are ignored, so stored tokens cannot be cleared here; each entry is
        // written through toJSONObject into a JSON array string, the form getPushTokenInfoList
        // parses back.
        if (list != null && !list.isEmpty()) {
            JSONArray pushTokenInfoList = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                pushTokenInfoList.put(list.get(i).toJSONObject());
            }
            setConfigDataString(PREF_KEY_PUSH_TOKEN, pushTokenInfoList.toString());
            // The caller's list object itself becomes the cache.
            sPushTokenInfoList = list;
        }
    }

    public synchronized static void updateNetCheckDomains(String[] domain) {
        // Null or empty arrays are ignored; the cache becomes a fixed-size list view backed by the
        // caller's array.
        if (domain != null && domain.length != 0) {
            setConfigDataString(PREF_KEY_NET_CHECK_DOMAIN, Arrays.toString(domain));
            sNetCheckDomainList = Arrays.asList(domain);
        }
    }

    public synchronized static List<String> getNetCheckDomains() {
        if (sNetCheckDomainList == null) {
            String domainArrayJsonStr = getConfigDataString(PREF_KEY_NET_CHECK_DOMAIN, "");
            // With nothing stored the cache stays null, so each call rereads the preference until
            // a value exists.
            if (!TextUtils.isEmpty(domainArrayJsonStr)) {
                sNetCheckDomainList = new ArrayList<String>();
                try {
                    JSONArray jsonDomainList = new JSONArray(domainArrayJsonStr);
                    for (int i = 0; i < jsonDomainList.length(); ++i) {
                        String domain = jsonDomainList.getString(i);
                        sNetCheckDomainList.add(domain);
                    }
                } catch (JSONException e) {
                    // The cache stays non-null after a parse failure, holding whatever entries
                    // were added before it, possibly none.
                    KwaiLinkLog.e(TAG, e);
                }
            }
        }
        return sNetCheckDomainList;
    }

    public static String getPingDomain() {
        List<String> domainList = ConfigManager.getNetCheckDomains();
        String domain;
        if (domainList == null || domainList.isEmpty()) {
            domain = DEFAULT_NET_CHECK_DOMAIN;
        } else {
            // Picks one entry at random, e.g. with three domains nextInt(3) gives index 0, 1 or 2;
            // a null entry falls back to the default.
            domain = domainList.get(new Random().nextInt(domainList.size()));
            if (domain == null) {
                domain = DEFAULT_NET_CHECK_DOMAIN;
            }
        }
        return domain;
    }

    /**
     * commit writes synchronously and its boolean result is ignored.
     */
    private synchronized static void setConfigDataString(String name, String value) {
        if (KwaiLinkGlobal.getContext() != null) {
            SharedPreferences.Editor preferences = KwaiLinkGlobal.getContext().getSharedPreferences(PREF_KWAILINK_CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit();
            preferences.putString(name, value);
            preferences.commit();
        }
    }

    /**
     * Both callers, getPushTokenInfoList and getNetCheckDomains, already hold the class lock.
     */
    private static String getConfigDataString(String name, String defaultValue) {
        String value = "";
        if (KwaiLinkGlobal.getContext() != null) {
            SharedPreferences pref = KwaiLinkGlobal.getContext().getSharedPreferences(PREF_KWAILINK_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
            value = pref.getString(name, defaultValue);
        } else {
            value = defaultValue;
        }
        return value;
    }


    /**
     * Public, so other code may keep longs in the same preference file; any Throwable here is
     * logged and the value is dropped.
     */
    public synchronized static void setConfigDataLong(String name, long value) {
        if (KwaiLinkGlobal.getContext() != null) {
            try {
                SharedPreferences.Editor prefs = KwaiLinkGlobal.getContext().getSharedPreferences(PREF_KWAILINK_CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit();
                prefs.putLong(name, value);
                prefs.commit();
            } catch (Throwable e) {
                KwaiLinkLog.e(TAG, "putLongValue exception " + e.getMessage());
            }
        }
    }

    /**
     * Any Throwable while reading, such as a ClassCastException when the key holds a non-long
     * value, is logged and the default is returned.
     */
    public static long getConfigDataLong(String name, long defaultValue) {
        try {
            long value = defaultValue;
            if (KwaiLinkGlobal.getContext() != null) {
                SharedPreferences pref = KwaiLinkGlobal.getContext().getSharedPreferences(PREF_KWAILINK_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
                value = pref.getLong(name, defaultValue);
            }
            return value;
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, "getLongValue exception " + e.getMessage());
        }
        return defaultValue;
    }

}
