/*
 * Fans each monitoring event out to a static list of IMonitor instances. init fills the list with
 * one LinkMonitor on its first call, then initialises every monitor with app and user details. The
 * other methods forward their arguments unchanged to each monitor in turn. Until init has run the
 * list is empty, so every forwarding call does nothing.
 */
package com.kwai.chat.kwailink.monitor;

import com.kwai.chat.kwailink.data.PacketData;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry to link quality monitoring: after init, every record goes to the link monitor, which
 * stores it and reports batches to the monitor URL.
 */
public class MonitorAgent {

    /**
     * A copy-on-write list lets the forwarding loops iterate without a lock while init may add to
     * it; each loop works on a snapshot taken when it starts.
     */
    private static final CopyOnWriteArrayList<IMonitor> MONITORS = new CopyOnWriteArrayList<>();

    /**
     * It is synchronized so that two concurrent first calls cannot both see an empty list and add
     * two LinkMonitors. Later calls add nothing but call init on each monitor again, for example
     * with a different userId after a new login.
     */
    public static synchronized void init(int appId, String channel, String deviceId, long userId, String appVersion,
                                         String monitorUrl) {
        if (MONITORS.isEmpty()) {
            MONITORS.add(new LinkMonitor());
        }
        for (IMonitor monitor : MONITORS) {
            monitor.init(appId, channel, deviceId, userId, appVersion, monitorUrl);
        }
    }

    public static void onMonitor(String ip, String host, int port, String cmd, int errorCode, int cost, long seqId,
                                 int apnType, String apnName) {
        for (IMonitor monitor : MONITORS) {
            monitor.onMonitor(ip, host, port, cmd, errorCode, cost, seqId, apnType, apnName);
        }
    }

    public static void onMonitorImmediately(String ip, String host, int port, String cmd, int errorCode, int cost,
                                            long seqId, int apnType, String apnName) {
        for (IMonitor monitor : MONITORS) {
            monitor.onMonitorImmediately(ip, host, port, cmd, errorCode, cost, seqId, apnType, apnName);
        }
    }

    /**
     * The send flag tells the monitors whether the packet was going out or coming in; packetLength
     * is passed alongside the packet object.
     */
    public static void onPacketData(PacketData packetData, int packetLength, boolean send) {
        for (IMonitor monitor : MONITORS) {
            monitor.onPacketData(packetData, packetLength, send);
        }
    }

    /**
     * This forwards to reportSessionOpen, under a different name from the one this facade exposes.
     */
    public static void onSessionOpened(int timeCost) {
        for (IMonitor monitor : MONITORS) {
            monitor.reportSessionOpen(timeCost);
        }
    }

    public static void logoff() {
        for (IMonitor monitor : MONITORS) {
            monitor.logoff();
        }
    }

    public static void deleteAllData() {
        for (IMonitor monitor : MONITORS) {
            monitor.deleteAllData();
        }
    }
}
