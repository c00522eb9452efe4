/*
 * Resolves the backup host on a background thread and caches its address per network key, so
 * callers can look up an IP by domain. The map ties the current network key to an entry holding
 * one domain and one IP. That entry answers lookups for 10 minutes and asks for a refresh after
 * 7.5. startResolve refreshes the entry when the network key changes. getDomainIP waits for a
 * resolve by polling the map every 10 ms until an IP appears, the thread finishes or the
 * configured timeout passes. Only one default host thread serves the current key; a live thread
 * from an older key is marked expired, which stops it from writing a result it has not yet
 * written.
 */
package com.kwai.chat.kwailink.dns;

import android.os.SystemClock;

import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.config.KwaiLinkIpInfoManager;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.monitor.MonitorAgent;
import com.kwai.chat.kwailink.os.Device;
import com.kwai.chat.kwailink.os.network.AccessPoint;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DomainManager {
    private static final String TAG = "DomainManager";

    /**
     * Poll step in milliseconds for getDomainIP; also the amount added to the waited time per
     * sleep.
     */
    private static final byte SLEEP_INTERVAL = 10;

    private static DomainManager sInstance = null;

    /**
     * Volatile because resolve threads and callers read it while startResolve replaces it.
     */
    private volatile String mNetworkKey;

    /**
     * Keyed by network key; each value keeps a single domain and IP.
     */
    private ConcurrentMap<String, NetKeyDomainIpData> mMap;

    /**
     * Read and replaced only under the lock on this object in startDefaultHostThread.
     */
    private ResolveThread mDefaultHostThread;

    public static final int RET_CODE_DNS_SUCCESS = 0;

    /**
     * 10000 for an unknown host, 10001 for a wait that timed out in getDomainIP, and 10002 for any
     * other exception or Error during resolution.
     */
    public static final int RET_CODE_DNS_UNKNOWN_HOST = 10000;

    public static final int RET_CODE_DNS_TIME_OUT = 10001;

    public static final int RET_CODE_DNS_LOCAL_EXCEPTION = 10002;

    public synchronized static DomainManager getInstance() {
        if (null == sInstance) {
            synchronized (DomainManager.class) {
                if (null == sInstance) {
                    sInstance = new DomainManager();
                }
            }
        }
        return sInstance;
    }

    private DomainManager() {
        mNetworkKey = AccessPoint.NONE.getName();
        mMap = new ConcurrentHashMap<>();
        mDefaultHostThread = null;
    }

    public void startResolve() {
        if (!Device.Network.isAvailable()) {
            KwaiLinkLog.i(TAG, "startResolve, but net not available");
            return;
        }
        KwaiLinkLog.i(TAG, "startResolve");
        // The key check also stores the new key, so a repeat call on the same network does
        // nothing, even if the entry has gone stale. A null key counts as a change on every call.
        if (isNetwokKeyChanged()) {
            NetKeyDomainIpData data = mMap.get(mNetworkKey);
            if (data == null || data.needUpdate()) {
                // only the default host is resolved here
                startDefaultHostThread();
            }
        }
    }

    /**
     * Falls back to the domain itself, so the caller can still use it as a hostname when nothing
     * is cached.
     */
    public String queryDomainIP(String domain) {
        String ip = getIpFromMap(domain);
        if (ip != null) {
            return ip;
        } else {
            return domain;
        }
    }

    /**
     * Returns null when nothing is cached and the domain is not the backup host, since no thread
     * is started for other domains.
     */
    public String getDomainIP(String domain) {
        String ip = getIpFromMap(domain);
        if (null == ip) {
            //map获取不到则去通过DNS解析
            long start = SystemClock.elapsedRealtime();
            ResolveThread resolveThread = startDnsThread(domain);
            //Dns解析开启后，做waiting based on time out
            if (resolveThread != null) {
                long timeout = ConfigManager.getDnsTimeout();
                // Counts only the sleep time added each step, not elapsed wall time. Example: with
                // a 3000 ms timeout the loop gives up after 301 sleeps, when remain reaches 3010.
                long remain = 0;
                while (true) {
                    ip = getIpFromMap(domain);
                    if (ip != null) {
                        return ip;
                    }
                    if (remain > timeout || resolveThread.isCompleted()) {
                        //超时或解析结束，返回ip
                        break;
                    }
                    try {
                        Thread.sleep(SLEEP_INTERVAL);
                        remain += SLEEP_INTERVAL;
                    } catch (InterruptedException e) {
                        // On interrupt the wait ends with null and no timeout report.
                        KwaiLinkLog.w(TAG, "getDomainIP InterruptedException " + e);
                        return null;
                    }
                }

                // One more lookup catches an IP written between the last poll and the break.
                ip = getIpFromMap(domain);
                // A timeout is reported only when the wait ran out with no IP; a thread that
                // finished with a failure has already reported its own code.
                if (remain > timeout && ip == null) {
                    statistic(start, domain, ip, RET_CODE_DNS_TIME_OUT);
                }
            }
        }

        return ip;
    }

    private String getIpFromMap(String domain) {
        String ip = null;
        NetKeyDomainIpData data = mMap.get(mNetworkKey);
        if (data != null) {
            ip = data.getIp(domain);
        }
        return ip;
    }

    /**
     * Synchronized so two callers cannot both start a thread for the same key; do-while(false)
     * lets break skip creating a new thread.
     */
    private synchronized ResolveThread startDefaultHostThread() {
        ResolveThread resolveThread = null;
        do {
            if (mDefaultHostThread != null && mDefaultHostThread.isAlive()) {
                // 已经存在新网络的线程，不做处理直接返回
                if (mNetworkKey != null && mNetworkKey.equalsIgnoreCase(mDefaultHostThread.getKey())) {
                    resolveThread = mDefaultHostThread;
                    break;
                }
                // 标记旧线程过期，其结果不再写入
                mDefaultHostThread.setExpired(true);
            }
            try {
                //create new one thread
                mDefaultHostThread = new ResolveThread(KwaiLinkIpInfoManager.getInstance().getBackupHost(), mNetworkKey);
                mDefaultHostThread.start();
                resolveThread = mDefaultHostThread;
            } catch (Throwable e) {
                // If creating or starting the thread throws, the result is null, and getDomainIP
                // then returns null without waiting.
                resolveThread = null;
            }
        } while (false);

        return resolveThread;
    }

    private ResolveThread startDnsThread(String domain) {
        ResolveThread resolveThread = null;

        if (KwaiLinkIpInfoManager.getInstance().isBackupHost(domain)) {
            //dns task for backup domain, single thread
            resolveThread = startDefaultHostThread();
        }
        return resolveThread;
    }

    private boolean isNetwokKeyChanged() {
        boolean change = true;
        // Side effect: updates mNetworkKey whenever it reports a change.
        String key = Device.Network.getKey();
        // A null key maps to the NONE name and still counts as a change, even if the stored key
        // was already NONE.
        if (key == null) {
            mNetworkKey = AccessPoint.NONE.getName();
        } else if (!key.equalsIgnoreCase(mNetworkKey)) {
            mNetworkKey = key;
        } else {
            change = false;
        }
        return change;
    }

    private void statistic(long start, String domain, String ip, int code) {
        StringBuilder builder = new StringBuilder(70);
        builder.append("[domain=").append(StringUtils.getStringNotNull(domain)).append(",")
                .append("ip=").append(StringUtils.getStringNotNull(ip)).append(",")
                .append("errCode=").append(code).append(",")
                .append("cost=");
        long end = SystemClock.elapsedRealtime();
        KwaiLinkLog.w(TAG, builder.append(end - start).append("ms]").toString());
        // Reports the same cost, narrowed to int, with the code and the current APN type and name.
        MonitorAgent.onMonitor(KwaiLinkGlobal.getClientIp(),
                domain,
                0,
                "KwaiLink.Dns",
                code,
                (int) (end - start),
                0L,
                Device.Network.getApnType(),
                Device.Network.getApnName());
    }

    /**
     * dns 域名Ip 信息有效期10分钟
     */
    static class NetKeyDomainIpData {
        /*有效时间10分钟*/
        final static int VALID_TIME = 10 * 60 * 1000;

        /**
         * 0 means never set; isValid and needUpdate both treat a non-positive value as unset.
         */
        volatile long refreshTime;

        String netKey;

        String domain;

        volatile String ip;

        public NetKeyDomainIpData(String key) {
            this.netKey = key;
        }

        boolean isValid() {
            if (refreshTime > 0
                    && (SystemClock.elapsedRealtime() - refreshTime) <= VALID_TIME) {
                return true;
            }
            return false;
        }

        /**
         * True when never set or older than 0.75 of the validity, 450000 ms, so a refresh starts
         * before the entry stops answering at 600000 ms.
         */
        public boolean needUpdate() {
            if (refreshTime <= 0
                    || (SystemClock.elapsedRealtime() - refreshTime) > (0.75 * VALID_TIME)) {
                return true;
            }
            return false;
        }

        public String getIp(String domain) {
            // The match ignores case and requires a fresh entry, so a stale IP for the right
            // domain is not returned.
            if (domain != null
                    && domain.equalsIgnoreCase(this.domain) && isValid()) {
                return ip;
            }
            return null;
        }

        /**
         * Overwrites any earlier domain, since an entry holds a single pair.
         */
        public void setDomainIp(String domain, String ip) {
            this.domain = domain;
            this.ip = ip;
            this.refreshTime = SystemClock.elapsedRealtime();
        }
    }

    private class ResolveThread extends Thread {
        private String domain;

        /**
         * Set by startDefaultHostThread when the network key moves on while this thread is alive.
         */
        private volatile boolean isExpired = false;

        private volatile boolean isCompleted = false;

        private volatile String key;

        public ResolveThread(String domain, String key) {
            this.domain = domain;
            this.key = key;
        }

        public void setExpired(boolean expired) {
            this.isExpired = expired;
        }

        public String getKey() {
            return key;
        }

        public boolean isCompleted() {
            return isCompleted;
        }

        @Override
        public void run() {
            String ip = null;
            int errCode = RET_CODE_DNS_SUCCESS;
            // isCompleted turns true once resolution ends, whether it succeeded or failed, and
            // before statistic runs, so waiters in getDomainIP stop polling.
            isCompleted = false;
            long start = SystemClock.elapsedRealtime();

            try {
                InetAddress inetAddress = InetAddress.getByName(domain);
                ip = inetAddress.getHostAddress();
                // Skips the write once expired, so a result for an old network does not land in
                // the map.
                if (ip != null && !isExpired) {
                    addDomainIpInMap(domain, ip);
                }
            } catch (UnknownHostException e) {
                KwaiLinkLog.w(TAG, "Inet Address fail exception : " + e);
                errCode = RET_CODE_DNS_UNKNOWN_HOST;
            } catch (Exception e) {
                KwaiLinkLog.w(TAG, "Inet Address fail exception : " + e);
                errCode = RET_CODE_DNS_LOCAL_EXCEPTION;
            } catch (Error error) {
                KwaiLinkLog.w(TAG, "Inet Address fail exception : " + error);
                errCode = RET_CODE_DNS_LOCAL_EXCEPTION;
            }

            isCompleted = true;
            statistic(start, domain, ip, errCode);
        }

        void addDomainIpInMap(String domain, String ip) {
            // Stores under the thread's own key, not the current mNetworkKey, and creates the
            // entry on the first success.
            NetKeyDomainIpData data = mMap.get(key);
            if (null == data) {
                data = new NetKeyDomainIpData(key);
                mMap.put(key, data);
            }
            data.setDomainIp(domain, ip);
        }
    }
}
