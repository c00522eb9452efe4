/*
 * Keeps the connection endpoints for one country code: remote ports, a backup host, backup IPs,
 * and optimum and recently used server data kept per network key. Each value is cached in memory,
 * loaded on first use from one SharedPreferences file, and written back as JSON when a setter gets
 * non-empty input. Getters fall back to the app's default server info when no remote data exists,
 * and ports finally fall back to a fixed list. Storage keys carry the country code as a suffix,
 * and setCountryCode empties every cache so the next getter reloads that country's keys. Instance
 * methods lock the singleton, while the static load and save helpers lock the class.
 */
package com.kwai.chat.kwailink.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.os.Device;
import com.kwai.chat.kwailink.session.OptimumServerData;
import com.kwai.chat.kwailink.session.RecentlyServerData;
import com.kwai.chat.kwailink.session.ServerProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理kwaiLink基础ip数据
 * 
 */
public class KwaiLinkIpInfoManager {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile KwaiLinkIpInfoManager sInstance;

    private static final String TAG = "LinkIpInfoMgr";
	/**
	 * Every country's keys live in this single file, so deleteAllSP wipes all countries at once.
	 */
	static final String PREF_KWAILINK_CONFIG_FILE_NAME = "kwailink_ip_info";
	private static final String PREF_KEY_OPTIMUM_SERVERS = "opt_servers";
	private static final String PREF_KEY_RECENTLY_SERVERS = "recently_servers";
	private static final String PREF_KEY_BACKUP_HOST = "backup_host";
	private static final String PREF_KEY_BACKUP_IP = "backup_ip";
	private static final String PREF_KEY_REMOTE_PORTS = "remote_ports";

    // 对应于地区的默认ip信息
    private KwaiLinkDefaultServerInfo mDefaultServerInfo = null;

	// 远程下发的备用ip列表
	private List<ServerProfile> mRemoteBackupIPList = null;
	// 远程下发的备用host
	private ServerProfile mRemoteBackupHost = null;
	// 远程下发的端口列表
	private List<Integer> mRemotePortList = null;
	// 远程下发的最新优选ip, 多网络类型
	private ConcurrentHashMap<String, OptimumServerData> mOptimumIPMap = null;
	// 最近连接的IP/端口, 多网络类型
    private ConcurrentHashMap<String, RecentlyServerData> mRcentlyIPMap = null;
	/**
	 * Suffix for every preference key; null or empty means the plain, unsuffixed keys are used.
	 */
	private String mCountryCode;
	
	private KwaiLinkIpInfoManager() {
	}
	
	/**
	 * Double-checked locking: only the first callers take the class lock, later calls return the
	 * volatile field directly.
	 */
	public static KwaiLinkIpInfoManager getInstance() {
		if (sInstance == null) {
			synchronized (KwaiLinkIpInfoManager.class) {
				if (sInstance == null) {
					sInstance = new KwaiLinkIpInfoManager();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * Caches are dropped before the code changes so values loaded under the old country's keys are
	 * never served or saved under the new one; mDefaultServerInfo is kept.
	 */
	public synchronized void setCountryCode(String cc) {
		reset();
		mCountryCode = cc;
	}

	public boolean isSameCountryCode(String cc) {
		return StringUtils.getStringNotNull(cc).equals(StringUtils.getStringNotNull(mCountryCode));
	}

	/**
	 * Not synchronized; the default info is consulted only when remote data is missing, so it
	 * should be set before the getters run.
	 */
	public void setKwaiLinkDefaultServerInfo(KwaiLinkDefaultServerInfo info) {
	    mDefaultServerInfo = info;
    }

	// 获取可用的端口列表
	public synchronized int[] getAvailablePortAry() {
		// An empty list replaces a missing stored value so preferences are read once until reset;
		// an empty list still falls through to the defaults below.
		if (mRemotePortList == null) {
			mRemotePortList = loadRemotePorts(mCountryCode);
			if (mRemotePortList == null) {
				mRemotePortList = new ArrayList<Integer>();
			}
		}

        int[] portAry = null;
		// Example: stored "[443,8080]" gives {443, 8080}, and the default info is not consulted.
		if (mRemotePortList != null && !mRemotePortList.isEmpty()) {
            portAry = new int[mRemotePortList.size()];
            for (int i=0; i<mRemotePortList.size(); i++) {
                portAry[i] = mRemotePortList.get(i);
            }
		} else if (mDefaultServerInfo != null) {
            portAry = mDefaultServerInfo.getPortArray();
        } else {
            // Used only when no remote ports are stored and no default info was set.
            portAry = new int[]{443, 80, 14000};
        }

		return portAry;
	}
	
	// 判断某个host是不是备用host
	public boolean isBackupHost(String host) {
        // Reads only the cached remote host and never loads it from storage, so before
        // getBackupHost has run only the default info answers; the match ignores case.
        if (mRemoteBackupHost != null && mRemoteBackupHost.getServerIP() != null) {
            return mRemoteBackupHost.getServerIP().equalsIgnoreCase(host);
        } else if (mDefaultServerInfo != null) {
            return mDefaultServerInfo.isDefaultBackupHost(host);
        }
        return false;
    }

    public String getBackupHost() {
        ServerProfile server = getBackupHostServer();
        // Callers get an empty string, never null, when neither a remote nor a default host
        // exists.
        return server != null ? server.getServerIP() : "";
    }

    private synchronized ServerProfile getBackupHostServer() {
        // 内存中没有时从本地存储加载
        if (mRemoteBackupHost == null) {
            // loadBackupHost returns an empty profile instead of null when nothing is stored, so
            // this load runs once per reset and isValid decides the fallback.
            mRemoteBackupHost = loadBackupHost(mCountryCode);
        }
        // 有效则取远程下发的
        if (mRemoteBackupHost != null && mRemoteBackupHost.isValid()) {
            return mRemoteBackupHost;
        }
        // 否则取app配置的默认地区域名
        else if (mDefaultServerInfo != null) {
            return mDefaultServerInfo.getDefaultBackupHostServerProfile();
        }

        return null;
    }
	    
    public synchronized OptimumServerData getOptimumServerList() {
        try {
            if (mOptimumIPMap == null) {
                mOptimumIPMap = loadOptimumServers(mCountryCode);
            }
            // An empty map is installed before returning, so mOptimumIPMap is non-null after any
            // call; setOptmumServerList relies on that when it puts into the map.
            if (mOptimumIPMap == null) {
                mOptimumIPMap = new ConcurrentHashMap<String, OptimumServerData>();
                return null;
            }
            
            // Entries are kept per network key, so a list learned on one network is not reused on
            // another; an empty key yields null.
            String key = Device.Network.getKey();
            KwaiLinkLog.v(TAG, "get optimum server list, key is " + key);
            if (!TextUtils.isEmpty(key)) {
                return mOptimumIPMap.get(key);
            }
            return null;
        } catch (Throwable tr) {
            // On any failure the map is still made non-null so callers can put into it.
            if (mOptimumIPMap == null) {
                mOptimumIPMap = new ConcurrentHashMap<String, OptimumServerData>();
            }
        }
        return null;
    }

    /**
     * Updates the data object for the current network in place, stamps it with wall-clock
     * milliseconds, and then persists the whole map, every network key included.
     */
    public synchronized void setOptmumServerList(List<ServerProfile> serverList) {
        if (serverList == null || serverList.isEmpty()) {
            return;
        }
        // Besides fetching current data, this call guarantees mOptimumIPMap is non-null for the
        // put below.
        OptimumServerData optimumServerData = getOptimumServerList();
        if (optimumServerData == null) {
            optimumServerData = new OptimumServerData();
        }
        optimumServerData.setOptimumServers(serverList);
        optimumServerData.setTimeStamp(System.currentTimeMillis());

        String key = Device.Network.getKey();
        if (!TextUtils.isEmpty(key)) {
            mOptimumIPMap.put(key, optimumServerData);
            saveOptimumServerList(mOptimumIPMap, mCountryCode);
        } else {
            KwaiLinkLog.v(TAG, "set optimum server list, but key is null");
        }
    }
	
    public synchronized RecentlyServerData getRecentlyServerList() {
        try {
            if (mRcentlyIPMap == null) {
                mRcentlyIPMap = loadRecentlyServers(mCountryCode);
            }
            if (mRcentlyIPMap == null) {
                mRcentlyIPMap = new ConcurrentHashMap<String, RecentlyServerData>();
                return null;
            }
            
            String key = Device.Network.getKey();
            KwaiLinkLog.v(TAG, "get recently server list, key is " + key);
            if (!TextUtils.isEmpty(key)) {
                return mRcentlyIPMap.get(key);
            }
            return null;
        } catch (Throwable tr) {
            if (mRcentlyIPMap == null) {
                mRcentlyIPMap = new ConcurrentHashMap<String, RecentlyServerData>();
            }
        }
        return null;
    }
    
    /**
     * Same flow as setOptmumServerList: update the current network's entry, stamp it, then save
     * the whole map.
     */
    public synchronized void setRecentlyServer(ServerProfile server) {
        if (server == null) {
            return;
        }
        // Guarantees mRcentlyIPMap is non-null for the put below.
        RecentlyServerData recentlyServerData = getRecentlyServerList();
        if (recentlyServerData == null) {            
            recentlyServerData = new RecentlyServerData();
        }
        recentlyServerData.setRecentlyServer(server);
        recentlyServerData.setTimeStamp(System.currentTimeMillis());

        String key = Device.Network.getKey();
        if (!TextUtils.isEmpty(key)) {
            mRcentlyIPMap.put(key, recentlyServerData);
            saveRecentlyServer(mRcentlyIPMap, mCountryCode);
        } else {
            KwaiLinkLog.v(TAG, "set recently server list, but key is null");
        }
    }
    
    /**
     * When nothing is stored the cache stays null, so every call reads preferences again; with no
     * remote list and no default info the result may be null or empty.
     */
    public synchronized List<ServerProfile> getBackupServerList() {
        if (mRemoteBackupIPList == null) {
            mRemoteBackupIPList = loadBackupIp(mCountryCode);
        }
        // An empty stored list counts as missing, so the defaults win.
        if ((mRemoteBackupIPList == null || mRemoteBackupIPList.isEmpty()) && mDefaultServerInfo != null) {
            return mDefaultServerInfo.getDefaultBackupIpServerProfileList();
        }
        return mRemoteBackupIPList;
    }

    /**
     * Null or empty input is ignored, so a stored list cannot be cleared through this setter; the
     * caller's list object becomes the cache.
     */
    public synchronized void setRemoteBackupServerList(List<ServerProfile> ipList) {
        if (ipList == null || ipList.isEmpty()) {
            return;
        }
        mRemoteBackupIPList = ipList;
        saveRemoteBackupIpList(mRemoteBackupIPList, mCountryCode);
    }
        
    public synchronized void setRemoteBackupHostServer(ServerProfile host) {
        if (host == null) {
            return;
        }
        mRemoteBackupHost = host;
        saveRemoteBackupHost(mRemoteBackupHost, mCountryCode);
    }
    
    /**
     * Same rule: empty input keeps the previous ports, both in memory and on disk.
     */
    public synchronized void setRemotePortList(List<Integer> portList) {
        if (portList == null || portList.isEmpty()) {
            return;
        }
        mRemotePortList = portList;
        saveRemotePortList(mRemotePortList, mCountryCode);
    }

    /**
     * 清除所有信息包括本地保存的
     */
    public synchronized void clearAll() {
        // The file is cleared before the caches are dropped, so the next getter reloads and finds
        // nothing.
        deleteAllSP();
        reset();
    }
    
    /**
     * Static synchronized methods lock the class object, a different monitor from the instance
     * methods that call them.
     */
    private static synchronized void saveRemotePortList(List<Integer> portList, String countryCode) {
        if (portList != null && !portList.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (Integer port : portList) {
                jsonArray.put(port.intValue());
            }
            // Example: ports [443, 80] with country "cn" are stored under "remote_ports_cn" as
            // "[443,80]".
            putValue(getPrefKeyWithCountryCode(PREF_KEY_REMOTE_PORTS, countryCode), jsonArray.toString());
        }
    }
    
    private static synchronized void saveOptimumServerList(ConcurrentHashMap<String, OptimumServerData> serverList, String countryCode) {
        if (serverList != null) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, OptimumServerData> entry : serverList.entrySet()) {
                // Entries with an empty key or null value are skipped, and a JSONException drops
                // only that entry.
                if (entry != null && entry.getValue() != null && !TextUtils.isEmpty(entry.getKey())) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("key", entry.getKey());
                        // The value is nested as a JSON string, which is why the loader reads it
                        // with getString and passes it to the data constructor.
                        json.put("value", entry.getValue().toJSONString());
                        list.put(json);
                    } catch (JSONException e) {
                    }
                }
            }
            // Written even when the array is empty, which overwrites any earlier stored list.
            putValue(getPrefKeyWithCountryCode(PREF_KEY_OPTIMUM_SERVERS, countryCode), list.toString());
        }        
    }
    
    private static synchronized void saveRemoteBackupIpList(List<ServerProfile> ipList, String countryCode) {
        if (ipList != null && !ipList.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (ServerProfile s : ipList) {
                if (s != null) {
                    // Stored as JSON objects; loadBackupIp reads them back with getString, which
                    // gives each object's JSON text.
                    jsonArray.put(s.toJSONObject());
                }
            }
            putValue(getPrefKeyWithCountryCode(PREF_KEY_BACKUP_IP, countryCode), jsonArray.toString());
        }
    }

    private static synchronized void saveRemoteBackupHost(ServerProfile host, String countryCode) {
        if (host != null) {
            putValue(getPrefKeyWithCountryCode(PREF_KEY_BACKUP_HOST, countryCode), host.toJSONString());
        }
    }
        
    private static synchronized void saveRecentlyServer(ConcurrentHashMap<String, RecentlyServerData> serverList, String countryCode) {
        if (serverList != null) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, RecentlyServerData> entry : serverList.entrySet()) {
                if (entry != null && entry.getValue() != null && !TextUtils.isEmpty(entry.getKey())) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("key", entry.getKey());
                        json.put("value", entry.getValue().toJSONString());
                        list.put(json);
                    } catch (JSONException e) {
                    }
                }
            }
            putValue(getPrefKeyWithCountryCode(PREF_KEY_RECENTLY_SERVERS, countryCode), list.toString());
        }

    }
    
    /**
     * Returns null when nothing is stored; a parse error partway through keeps the entries read so
     * far.
     */
    private static synchronized ConcurrentHashMap<String, RecentlyServerData> loadRecentlyServers(String countryCode) {
        String s = getValue(getPrefKeyWithCountryCode(PREF_KEY_RECENTLY_SERVERS, countryCode));
        ConcurrentHashMap<String, RecentlyServerData> serverList = null;
        try {
            if (!TextUtils.isEmpty(s)) {
                serverList = new ConcurrentHashMap<String, RecentlyServerData>();
                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    if (json != null) {
                        // getString throws when a field is missing, which ends the loop and keeps
                        // only the earlier entries.
                        String key = json.getString("key");
                        String value = json.getString("value");
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            serverList.put(key, new RecentlyServerData(value));
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            KwaiLinkLog.e(TAG, "loadOptimumServers exception " + tr.getMessage());
        }
        return serverList;
    }
    
    private static synchronized ConcurrentHashMap<String, OptimumServerData> loadOptimumServers(String countryCode) {
        String s = getValue(getPrefKeyWithCountryCode(PREF_KEY_OPTIMUM_SERVERS, countryCode));
        ConcurrentHashMap<String, OptimumServerData> serverList = null;
        try {
            if (!TextUtils.isEmpty(s)) {
                serverList = new ConcurrentHashMap<String, OptimumServerData>();
                JSONArray jsonArray = new JSONArray(s);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    if (json != null) {
                        String key = json.getString("key");
                        String value = json.getString("value");
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            serverList.put(key, new OptimumServerData(value));
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            KwaiLinkLog.e(TAG, "loadOptimumServers exception " + tr.getMessage());
        }
        return serverList;

    }

    
    /**
     * Returns an unpopulated profile rather than null when nothing is stored or parsing fails.
     */
    private static synchronized ServerProfile loadBackupHost(String countryCode) {
        ServerProfile profile = new ServerProfile();
        String s = getValue(getPrefKeyWithCountryCode(PREF_KEY_BACKUP_HOST, countryCode));
        try {
            if (!TextUtils.isEmpty(s)) {
                profile = new ServerProfile(s);
            }
        } catch (Throwable tr) {
            KwaiLinkLog.e(TAG, "loadRemoteBackupHost exception " + tr.getMessage());
        }
        return profile;
    }

    /**
     * Returns null when nothing is stored and a partial list on bad data: "[443,\"x\"]" fails at
     * the second element and gives [443].
     */
    private static synchronized List<Integer> loadRemotePorts(String countryCode) {
        String s = getValue(getPrefKeyWithCountryCode(PREF_KEY_REMOTE_PORTS, countryCode));
        List<Integer> portList = null;
        try {
            if (!TextUtils.isEmpty(s)) {
                portList = new ArrayList<Integer>();
                JSONArray jsonArray = new JSONArray(s);
                int port = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    port = jsonArray.getInt(i);
                    portList.add(Integer.valueOf(port));
                }
            }
        } catch (Throwable tr) {
            KwaiLinkLog.e(TAG, "loadRemotePorts exception " + tr.getMessage());
        }
        return portList;
    }

    private static synchronized List<ServerProfile> loadBackupIp(String countryCode) {
        String s = getValue(getPrefKeyWithCountryCode(PREF_KEY_BACKUP_IP, countryCode));
        List<ServerProfile> ipList = null;
        try {
            if (!TextUtils.isEmpty(s)) {
                ipList = new ArrayList<ServerProfile>();
                JSONArray jsonArray = new JSONArray(s);
                String sharedPerfStr = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    sharedPerfStr = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(sharedPerfStr)) {
                        ipList.add(new ServerProfile(sharedPerfStr));
                    }
                }
            }
        } catch (Throwable tr) {
            KwaiLinkLog.e(TAG, "loadBackupIp exception " + tr.getMessage());
        }
        return ipList;
    }
    
    /**
     * commit writes synchronously; the log cuts values to 600 characters, and failures are only
     * logged, so memory and disk can disagree.
     */
    private static void putValue(String key, String value) {
        try {
            KwaiLinkLog.i(TAG, "putValue key=" + key + ", value=" + (value != null && value.length() > 600 ? value.substring(0, 600) : value));
            Context context = KwaiLinkGlobal.getContext();
            SharedPreferences settings = context.getSharedPreferences(PREF_KWAILINK_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = settings.edit();
            ed.putString(key, value);
            ed.commit();
        } catch (Throwable tr) {
            KwaiLinkLog.e(TAG, "putValue exception " + tr.getMessage());
        }
    }

    /**
     * Country code and default info are kept; only the remote caches are nulled, so each getter
     * reloads on its next call.
     */
    private synchronized void reset() {
        mRemoteBackupIPList = null;
        mRemoteBackupHost = null;
        mRemotePortList = null;
        mOptimumIPMap = null;
        mRcentlyIPMap = null;
    }

    /**
     * Returns "" for a missing key or any failure, which every loader treats as nothing stored.
     */
    private static String getValue(String key) {
        KwaiLinkLog.i(TAG, "getValue key=" + key);
        String value = "";
        try {
            Context context = KwaiLinkGlobal.getContext();
            SharedPreferences settings = context.getSharedPreferences(PREF_KWAILINK_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
            value = settings.getString(key, "");
        } catch (Throwable tr) {
            KwaiLinkLog.e(TAG, "getValue exception " + tr.getMessage());
        }
        return value;
    }

    private static void deleteAllSP() {
        KwaiLinkLog.i(TAG, "deleteAllSP");
        try {
            Context context = KwaiLinkGlobal.getContext();
            SharedPreferences settings = context.getSharedPreferences(PREF_KWAILINK_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
            settings.edit().clear().commit();
        } catch (Throwable tr) {
            KwaiLinkLog.e(TAG, "deleteAllSP exception " + tr.getMessage());
        }
    }

    /**
     * Example: ("backup_ip", "cn") gives "backup_ip_cn", while a null or empty code gives
     * "backup_ip".
     */
    private static String getPrefKeyWithCountryCode(String key, String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            return key + "_" + countryCode;
        }
        return key;
    }
}
