/*
 * Turns link monitor callbacks into custom analytics events for the Azeroth logger, and builds
 * every event map from a shared base of app id, IM SDK version and link version. onMonitor first
 * passes the event to reportLoginStatus, which counts successful registrations and may pick a
 * launch, reconnect or socket event, then sends a raw monitor-data event. reportSessionOpen and
 * the session-failure path both read that registration count: a count above one marks the event as
 * a reconnect. logoff resets the count along with the user id. Exceptions from the logger call
 * itself are caught and dropped.
 */
package com.kwai.chat.kwailink.monitor;

import android.text.TextUtils;
import android.util.Pair;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.session.SessionManager;
import com.kwai.chat.kwailink.utils.NetworkUtils;
import com.kwai.middleware.azeroth.Azeroth;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards link events to the Azeroth logger as custom events under SDK name "link". Nothing
 * is stored locally, so deleteAllData has nothing to clear.
 */
class KanasMonitor implements IMonitor {
    private static final String TAG = "KanasMonitor";
    private static final String SDK_NAME = "link";

    private String mAppId;
    private int mRegisterSuccessCount;
    private long mUserId;
    private String mImSdkVersion;
    /**
     * Fixed string sent as linkVersion in every event map; it is not read from KwaiLinkGlobal.
     */
    private String mLinkVersion = "2.2.16";

    /**
     * Keys used by the event-specific paths; onMonitor writes literal keys instead, two of which
     * ("command" and "errorCode") match these values.
     */
    private interface LogParamKey {
        String APP_ID = "appId";
        String IM_SDK_VERSION = "imsdkVersion";
        String LINK_VERSION = "linkVersion";
        String COMMAND = "command";
        String ERROR_CODE = "errorCode";
        String TIME_COST = "timeCost";
        String PACKET_LENGTH = "packetLength";
        String FROM = "from";
        String PING_RESULT = "pingResult";
        String SERVER_LINK_IP = "serverLinkIp";
        String SERVER_LINK_PORT = "serverLinkPort";
    }

    private interface LogEventKey {
        // link建联失败
        String IMSDK_TCPLINK_LAUNCH_FAILED = "IMSDK_TCPLINK_LAUNCH_FAILED";
        // link建联成功
        String IMSDK_TCPLINK_LAUNCH_SUCCESS = "IMSDK_TCPLINK_LAUNCH_SUCCESS";
        // link重连失败
        String IMSDK_TCPLINK_RECONNECT_FAILED = "IMSDK_TCPLINK_RECONNECT_FAILED";
        // link重连成功
        String IMSDK_TCPLINK_RECONNECT_SUCCESS = "IMSDK_TCPLINK_RECONNECT_SUCCESS";
        // socket连接成功
        String IMSDK_TCPLINK_SOCKET_CONNECT_SUCCESS = "IMSDK_TCPLINK_SOCKET_CONNECT_SUCCESS";
        // socket连接失败
        String IMSDK_TCPLINK_SOCKET_CONNECT_FAILED = "IMSDK_TCPLINK_SOCKET_CONNECT_FAILED";
        //监控信息
        String IMSDK_TCPLINK_MONITOR_DATA = "IMSDK_TCPLINK_MONITOR_DATA";
        // 流量消耗
        String IMSDK_NETWORK_FLOWCOST = "IMSDK_NETWORK_FLOWCOST";
    }

    @Override
    public void init(int appId, String channel, String deviceId, long userId, String appVersion, String monitorUrl) {
        // Stored as text because every event map value is a String; channel, deviceId, appVersion
        // and monitorUrl are not kept by this monitor.
        mAppId = String.valueOf(appId);
        mUserId = userId;
        // Read once here; getBasicLogInfoMap retries the lookup for as long as this stays empty.
        mImSdkVersion = getImSdkVersion();
    }

    private String getImSdkVersion() {
        // Yields the extension map's imsdkVersion entry, which is null when the key is absent, or
        // an empty string when there is no map at all.
        return KwaiLinkGlobal.getClientAppInfo().getExtensionInfoMap() != null
                ? (String) KwaiLinkGlobal.getClientAppInfo().getExtensionInfoMap().get("imsdkVersion")
                : "";
    }

    @Override
    public void logoff() {
        // With the count cleared, the next session after a new login is reported as a launch
        // rather than a reconnect.
        mUserId = 0;
        mRegisterSuccessCount = 0;
    }

    @Override
    public void onMonitor(String ip, String host, int port, String cmd, int errorCode, int cost, long seqId, int apnType, String apnName) {
        // Runs first so that a successful Basic.Register bumps mRegisterSuccessCount before the
        // rest of this call.
        reportLoginStatus(cmd, errorCode, cost);

        Map<String, String> logMap = getBasicLogInfoMap();
        logMap.put("clientIp", ip);
        logMap.put("serverIp", host);
        logMap.put("serverPort", String.valueOf(port));
        logMap.put("command", cmd);
        logMap.put("errorCode", String.valueOf(errorCode));
        logMap.put("cost", String.valueOf(cost));
        logMap.put("seqId", String.valueOf(seqId));
        logMap.put("apnType", String.valueOf(apnType));
        logMap.put("apnName", apnName);
        logMap.put("uid", String.valueOf(mUserId));
        // Uses the master session's address; nothing is added when SessionManager has none.
        addServerAddress(logMap, true);
        // 监测信息上报
        try {
            // Sent straight to the logger rather than through reportCustomEvent, because this
            // event key is fixed and non-empty.
            Azeroth.get().getLogger().logCustomEvent(SDK_NAME, "", LogEventKey.IMSDK_TCPLINK_MONITOR_DATA, logMap);
        } catch (Throwable t) {
        }

    }

    @Override
    public void onMonitorImmediately(String ip, String host, int port, String cmd, int errorCode, int cost, long seqId, int apnType, String apnName) {
        // This monitor does no batching, so the immediate variant does exactly what onMonitor
        // does.
        onMonitor(ip, host, port, cmd, errorCode, cost, seqId, apnType, apnName);
    }

    @Override
    public void reportSessionOpen(int timeCost) {
        Map<String, String> logMap = getBasicLogInfoMap();
        logMap.put(LogParamKey.TIME_COST, String.valueOf(timeCost));
        // Example: after the first successful Basic.Register the count is 1, so LAUNCH_SUCCESS is
        // sent; once a second registration succeeds the count is 2 and RECONNECT_SUCCESS is sent.
        reportCustomEvent(mRegisterSuccessCount > 1 ? LogEventKey.IMSDK_TCPLINK_RECONNECT_SUCCESS : LogEventKey.IMSDK_TCPLINK_LAUNCH_SUCCESS, "", logMap);
    }

    @Override
    public void onPacketData(PacketData packetData, int packetLength, boolean send) {
        if (packetData != null) {
            Map<String, String> logMap = getBasicLogInfoMap();
            logMap.put(LogParamKey.COMMAND, packetData.getCommand());
            logMap.put(LogParamKey.FROM, send ? "sender" : "receiver");
            logMap.put(LogParamKey.PACKET_LENGTH, String.valueOf(packetLength));
            // The packet's sub-business tag becomes the event's subBiz, so traffic can be split
            // per business; a null packet sends nothing.
            reportCustomEvent(LogEventKey.IMSDK_NETWORK_FLOWCOST, packetData.getSubBiz(), logMap);
        }
    }

    @Override
    public void deleteAllData() {

    }

    /**
     * Maps a monitored command and its error code to at most one launch, reconnect or socket
     * event; eventType stays null for other commands and outcomes, and reportCustomEvent then
     * sends nothing.
     */
    private void reportLoginStatus(String command, int errorCode, int timeCost) {
        String eventType = null;

        Map<String, String> logMap = getBasicLogInfoMap();
        switch (command) {
            case "Basic.Register":
                if (errorCode == 0) {
                    // A successful registration only updates the counter; no event is sent for it.
                    mRegisterSuccessCount++;
                }
                break;
            case "KwaiLink.Session":
                // Only error code 2 on KwaiLink.Session is reported, as a launch or reconnect
                // failure depending on how many registrations have succeeded.
                if (errorCode == 2) {
                    eventType = mRegisterSuccessCount > 1 ? LogEventKey.IMSDK_TCPLINK_RECONNECT_FAILED : LogEventKey.IMSDK_TCPLINK_LAUNCH_FAILED;
                    // pingResult is 1 when NetworkUtils.ping on the configured domain returns a
                    // positive value and 2 otherwise; the ping runs on the caller's thread.
                    logMap.put(LogParamKey.PING_RESULT, String.valueOf(NetworkUtils.ping(ConfigManager.getPingDomain()) > 0 ? 1 : 2));
                    // Failures report the last attempted address instead of the master session
                    // address.
                    addServerAddress(logMap, false);
                }
                break;
            case "KwaiLink.Socket":
                if (errorCode == 0) {
                    eventType = LogEventKey.IMSDK_TCPLINK_SOCKET_CONNECT_SUCCESS;
                    logMap.put(LogParamKey.TIME_COST, String.valueOf(timeCost));
                    addServerAddress(logMap, true);
                } else {
                    eventType = LogEventKey.IMSDK_TCPLINK_SOCKET_CONNECT_FAILED;
                    logMap.put(LogParamKey.ERROR_CODE, String.valueOf(errorCode));
                    addServerAddress(logMap, false);
                }
                break;
            default:
                break;
        }
        reportCustomEvent(eventType, "", logMap);
    }

    private void reportCustomEvent(String eventKey, String subBiz, Map<String, String> logMap) {
        // 自定义事件上报
        try {
            // Skipping null or empty keys lets reportLoginStatus pass along commands it does not
            // report.
            if (!TextUtils.isEmpty(eventKey))
                Azeroth.get().getLogger().logCustomEvent(SDK_NAME, subBiz, eventKey, logMap);
        } catch (Throwable t) {
        }
    }

    private Map<String, String> getBasicLogInfoMap() {
        Map<String, String> logMap = new HashMap<>();
        // Falls back to the global app id while init has not run, so events sent before init still
        // carry an appId.
        logMap.put(LogParamKey.APP_ID, TextUtils.isEmpty(mAppId) ? KwaiLinkGlobal.getAppId() + "" : mAppId);
        logMap.put(LogParamKey.IM_SDK_VERSION, TextUtils.isEmpty(mImSdkVersion) ? getImSdkVersion() : mImSdkVersion);
        logMap.put(LogParamKey.LINK_VERSION, mLinkVersion);
        return logMap;
    }

    private void addServerAddress(Map<String, String> logMap, boolean master) {
        // master selects the established session's address; otherwise the last address a connect
        // was tried on.
        Pair<String, Integer> connectAddress = master ? SessionManager.getInstance().getMasterSessionServerAddress() : SessionManager.getInstance().getLastConnectAddress();
        if (connectAddress != null) {
            logMap.put(LogParamKey.SERVER_LINK_IP, connectAddress.first);
            logMap.put(LogParamKey.SERVER_LINK_PORT, String.valueOf(connectAddress.second));
        }
    }
}
