/*
 * Builds an ordered list of TCP server candidates and hands them out in batches to be tested.
 * reset shuffles the optimum servers, drops the one matching the recently successful server, and
 * spreads the rest over the available ports. It then appends the backup host and the shuffled
 * backup servers, keeping each IP only once. It returns either just the recent server or as many
 * candidates as there are ports. getNext continues through the same list using the shared index.
 * save records a successful TCP server as the recent one with type 3, the type getNext checks for.
 * reset must run before getNext, since getNext reads the list that reset creates.
 */
package com.kwai.chat.kwailink.session;

import android.text.TextUtils;

import com.kwai.chat.kwailink.config.KwaiLinkIpInfoManager;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.dns.DomainManager;
import com.kwai.chat.kwailink.os.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 1.如果最近连接成功的TCP服务器在最优服务器列表中，则先尝试该服务器；连接成功后（save）把服务器信息保存在KwaiLinkIpInfoManager的RecentlyServerList中
 * 2.否则依次尝试最优服务器（去除最近成功的服务器）、Backup域名、Backup服务器列表
 */
public class KwaiLinkServerManager implements IServerManager {

    private static final String TAG = "LinkSerMgr";

    /**
     * Position in mTcpServerList of the next candidate not yet handed out. reset sets it to zero,
     * and both reset and getNextTcpProfile advance it.
     */
    private int mTcpServerListIndex;

    private List<ServerProfile> mTcpServerList = null;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static KwaiLinkServerManager sInstance = new KwaiLinkServerManager();

    private KwaiLinkServerManager() {
        mTcpServerListIndex = 0;
    }

    public static KwaiLinkServerManager getInstance() {
        return sInstance;
    }

    /**
     * Rebuilds the candidate list from scratch on every call and returns the first servers to
     * test. The isBackground flag is used only in the log lines.
     */
    @Override
    public ServerProfile[] reset(boolean isBackground) {
        mTcpServerList = new ArrayList<>();
        mTcpServerListIndex = 0;
        ServerProfile[] needTestServerList;
        // The port count sets how many servers are tested at once. When a backup host exists, the
        // port array must hold at least one entry, because mAvailablePorts[0] is read below.
        int[] mAvailablePorts = KwaiLinkIpInfoManager.getInstance().getAvailablePortAry();
        int mSessionCount = mAvailablePorts.length;
        ServerProfile recentlyTcpServer = null;
        RecentlyServerData mCurrentRecentlyServerData = KwaiLinkIpInfoManager.getInstance().getRecentlyServerList();
        if (mCurrentRecentlyServerData != null) {
            recentlyTcpServer = mCurrentRecentlyServerData.getRecentlyServer();
        }
        boolean hasRecentlyTcpServer = false;

        OptimumServerData mCurrentOptimumServerData = KwaiLinkIpInfoManager.getInstance().getOptimumServerList();
        if (mCurrentOptimumServerData != null) {
            List<ServerProfile> optimunServerList = mCurrentOptimumServerData.getOptimumServers();
            if (optimunServerList != null) {
                // Shuffles the list returned by getOptimumServers in place, so repeated resets try
                // optimum servers in a different order.
                Collections.shuffle(optimunServerList);
                // 从最优服务器列表中去除最近一次连接成功的服务器
                List<ServerProfile> mOptimunServerListExceptRecentlyServer = new ArrayList<>();//需要去除最近一次连接成功的服务器
                for (ServerProfile node : optimunServerList) {
                    if (node == null) {
                        continue;
                    }
                    // The recent server is matched by IP only, ignoring port. When it matches, it
                    // is left out of the list and tested on its own.
                    if (recentlyTcpServer != null
                            && !TextUtils.isEmpty(node.getServerIP()) && node.getServerIP().equals(recentlyTcpServer.getServerIP())) {

                        hasRecentlyTcpServer = true;
                        continue;
                    }
                    mOptimunServerListExceptRecentlyServer.add(node);

                }
                addServerProfileInOptmiSpecifiedList(mOptimunServerListExceptRecentlyServer, mTcpServerList, mAvailablePorts);
            }
        }
        // 再添加BackUp服务器
        String backupHost = KwaiLinkIpInfoManager.getInstance().getBackupHost();
        if (!TextUtils.isEmpty(backupHost)) {
            // The backup host is added as a single TCP entry on the first available port, with
            // type 4.
            ServerProfile server = new ServerProfile(backupHost, mAvailablePorts[0], 1, 4);
            addTcpServerProfileList(server, mTcpServerList);
        }
        List<ServerProfile> mBackupServerListExceptRecentlyServer = KwaiLinkIpInfoManager.getInstance().getBackupServerList();
        if (mBackupServerListExceptRecentlyServer != null) {
            // Backup servers go through the same per-port spreading as optimum servers, after
            // them, and any IP already present is skipped.
            Collections.shuffle(mBackupServerListExceptRecentlyServer);
            addServerProfileInOptmiSpecifiedList(mBackupServerListExceptRecentlyServer, mTcpServerList, mAvailablePorts);
        }

        // The recent server was still among the optimum servers, so only it is tested, on one
        // session. The index stays at 0, and a later getNext starts from the head of the list.
        if (hasRecentlyTcpServer) {
            mSessionCount = 1;
            needTestServerList = new ServerProfile[mSessionCount];
            needTestServerList[0] = recentlyTcpServer;
            KwaiLinkLog.i(TAG, "reset isBackgroud = " + isBackground + ",has recently tcp server" + needTestServerList[0]);
        } else {
            // Takes up to one candidate per port. With 3 ports and 2 candidates the result is
            // [first, second, null].
            needTestServerList = new ServerProfile[mSessionCount];
            for (int index = 0; index < mSessionCount; index++) {
                if (mTcpServerListIndex < mTcpServerList.size()) {
                    needTestServerList[index] = mTcpServerList.get(mTcpServerListIndex++);
                }
            }

            for (int index = 0; index < mSessionCount; index++) {
                KwaiLinkLog.i(TAG, "reset isBackgroud = " + isBackground + ",has no recently server, so try " + mSessionCount + ",server No." + index + ":"
                        + needTestServerList[index]);
            }
        }
        return needTestServerList;
    }

    /**
     * Always false, so this manager never asks to be reset.
     */
    @Override
    public boolean isNeedReset() {
        return false;
    }

    /**
     * Returns null when the failed profile is null, when the network is unavailable, when the
     * protocol is not 1, or when the list is exhausted.
     */
    @Override
    public ServerProfile[] getNext(ServerProfile serverProfile, int failReason) {
        ServerProfile[] needTestServerList = null;
        if (serverProfile == null) {
            KwaiLinkLog.e(TAG, "getNext, serverProfile == null!!!");
        } else {
            if (!Device.Network.isAvailable()) {
                KwaiLinkLog.e(TAG, "getNext, Network is not available!!!");
            } else {
                int mSessionCount = getSessionCount();
                ServerProfile nextTestServer = null;
                int num = mSessionCount;
                KwaiLinkLog.i(TAG, "getNext, failserver info:" + serverProfile + ",failReason = " + failReason);
                if (serverProfile.getProtocol() == 1) {
                    // 如果是最近成功的TCP服务器失败了，则按端口数依次取后续服务器尝试连接
                    if (serverProfile.getServerType() == 3) {
                        needTestServerList = new ServerProfile[num];
                        for (int index = 0; index < num; index++) {
                            nextTestServer = getNextTcpProfile();
                            needTestServerList[index] = nextTestServer;
                            KwaiLinkLog.i(TAG, "getNext, recently tcp failed, and has no rencently http server,so try " + num + ", server No." + index + ":"
                                    + needTestServerList[index]);
                        }
                    } else //否则说明，最优服务列表或者后备列表的有一个需要重试
                    {
                        // Any other failed TCP server is replaced by exactly one more candidate,
                        // as long as one remains.
                        if (mTcpServerListIndex == mTcpServerList.size()) {
                            KwaiLinkLog.i(TAG, "getNext no tcp server to try");
                        } else {
                            nextTestServer = getNextTcpProfile();
                            needTestServerList = new ServerProfile[1];
                            needTestServerList[0] = nextTestServer;
                            KwaiLinkLog.i(TAG, "getNext get tcp server," + needTestServerList[0]);
                        }
                    }
                }
            }
        }
        return needTestServerList;
    }

    /**
     * Resolves the host through DomainManager and stores the server as the recent TCP server with
     * type 3. Returns true only for protocol 1, so other protocols are not remembered.
     */
    @Override
    public boolean save(ServerProfile serverProfile) {
        if (serverProfile != null) {
            //把域名替换成IP
            serverProfile.setServerIP(DomainManager.getInstance().queryDomainIP(serverProfile.getServerIP()));
            if (serverProfile.getProtocol() == 1) {
                ServerProfile mRecentlyTcpServer = new ServerProfile(serverProfile.getServerIP(), serverProfile.getServerPort(), serverProfile.getProtocol(),
                        3);
                KwaiLinkIpInfoManager.getInstance().setRecentlyServer(mRecentlyTcpServer);
                return true;
            }
        }
        return false;
    }

    private int getSessionCount() {
        return KwaiLinkIpInfoManager.getInstance().getAvailablePortAry().length;
    }

    private ServerProfile getNextTcpProfile() {
        if (mTcpServerListIndex >= mTcpServerList.size()) {
            return null;
        } else {
            return mTcpServerList.get(mTcpServerListIndex++);
        }
    }

    /**
     * Pairs each server with a port that rotates by position. With ports [p0, p1] and IPs [A, B,
     * C], the first pass adds A:p0, B:p1, C:p0. Later passes find each IP already present, so each
     * IP appears once.
     */
    private void addServerProfileInOptmiSpecifiedList(List<ServerProfile> optimunServerList, List<ServerProfile> container, int[] availablePorts) {
        for (int i = 0; i < availablePorts.length; i++) {
            for (int j = i, index = 0; index < optimunServerList.size(); j++, index++) {
                ServerProfile server = new ServerProfile(optimunServerList.get(index).getServerIP(), availablePorts[j % availablePorts.length], 1, 1);
                addTcpServerProfileList(server, container);
            }
        }
    }

    /**
     * The first entry for an IP wins, compared case-insensitively, so its port and type are kept.
     * Profiles with a null IP and null lists are ignored.
     */
    private static void addTcpServerProfileList(ServerProfile serverProfile, List<ServerProfile> tcpServerList) {
        if (tcpServerList == null || serverProfile == null || serverProfile.getServerIP() == null) {
            return;
        }
        boolean hasExisted = false;
        for (int j = 0; j < tcpServerList.size(); j++) {
            //ip相同就没有必要加入列表中
            if (serverProfile.getServerIP().equalsIgnoreCase(tcpServerList.get(j).getServerIP())) {
                hasExisted = true;
                break;
            }
        }
        if (!hasExisted) {
            tcpServerList.add(serverProfile);
        }
    }
}
