/*
 * Package-private contract for a quality sink. It is set up with app, device, user and a report
 * URL. It is then fed per-command results with server, cost and network, session-open times and
 * packet sizes.
 */
package com.kwai.chat.kwailink.monitor;

import com.kwai.chat.kwailink.data.PacketData;

/**
 * A sink for link quality records.
 */
interface IMonitor {
    void init(int appId, String channel, String deviceId, long userId, String appVersion, String monitorUrl);

    void logoff();

    void onMonitor(String ip, String host, int port, String cmd, int errorCode, int cost, long seqId, int apnType,
                   String apnName);

    void onMonitorImmediately(String ip, String host, int port, String cmd, int errorCode, int cost, long seqId,
                              int apnType, String apnName);

    void deleteAllData();

    void reportSessionOpen(int timeCost);

    /**
     * send is true for an outgoing packet and false for an incoming one.
     */
    void onPacketData(PacketData packetData, int packetLength, boolean send);
}
