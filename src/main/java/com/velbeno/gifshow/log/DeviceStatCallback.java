/*
 * Receives a device stat event from a collector and reposts it onto the log manager's handler
 * thread. DeviceStatPostTask then builds and sends the report there, so the collector's thread
 * only enqueues.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.velbeno.gifshow.log.collector.Collector;

final class DeviceStatCallback implements Collector.Callback<ClientStat.DeviceStatEvent> {
    final LogManager logManager;

    DeviceStatCallback(LogManager logManager) {
        this.logManager = logManager;
    }

    @Override
    public void onResult(final ClientStat.DeviceStatEvent deviceStatEvent) {
        logManager.handler.post(new DeviceStatPostTask(this, deviceStatEvent));
    }

    private void postDeviceStat(final ClientStat.DeviceStatEvent deviceStatEvent) {
        logManager.handler.post(new DeviceStatPostTask(this, deviceStatEvent));
    }
}
