/*
 * Each accept call, whatever value it receives, takes an app-usage snapshot. It adds the time
 * since the previous snapshot to the stored usage duration, then builds a log packet carrying an
 * app-usage stat event for the current page and the current session id. It saves the duration and
 * the Base64-encoded packet through KanasConfig.
 */
package com.kwai.kanas;

import android.os.SystemClock;
import android.util.Base64;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.log.client.ClientLogPacket;
import com.kuaishou.protobuf.log.stat.client.ClientStat;
import com.kwai.kanas.storage.KanasConfig;
import com.kwai.kanas.page.PageRecord;

import io.reactivex.functions.Consumer;

final class AppUsageSnapshotConsumer implements Consumer {
    private final LifecycleCallbacks lifecycleCallbacks;

    AppUsageSnapshotConsumer(LifecycleCallbacks lifecycleCallbacks) {
        this.lifecycleCallbacks = lifecycleCallbacks;
    }

    @Override
    public final void accept(Object obj) {
        LifecycleCallbacks callbacks = this.lifecycleCallbacks;

        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The elapsed-realtime clock does not move with wall-clock changes; for example, a last
        // snapshot at 10,000 ms, now at 25,000 ms and a stored duration of 60,000 gives 75,000.
        // Updating lastSnapshotRealtime right away keeps the next call from counting the same span
        // twice.
        long elapsedDuration = elapsedRealtime - callbacks.lastSnapshotRealtime
                + KanasConfig.getInstance().getAppUsageDuration();
        callbacks.lastSnapshotRealtime = elapsedRealtime;
        KanasLogger logger = KanasLogger.getInstance();
        PageRecord currentPageRecord = callbacks.pageRecordManager.getCurrentPageRecord();
        ClientLogPacket.ClientLogHeader clientLogHeader = logger.eventBuilder.buildDefaultPackage();
        clientLogHeader.statPackage = new ClientStat.StatPackage();
        clientLogHeader.statPackage.appUsageStatEvent = KanasLogger.buildUseDurationMessage(elapsedDuration, currentPageRecord);
        clientLogHeader.sessionId = logger.lifecycleCallbacks.getSessionId();

        KanasConfig.getInstance().getEditor()
                .putLong("app_usage_snapshot_duration", elapsedDuration)
                .putString("app_usage_snapshot", Base64.encodeToString(MessageNano.toByteArray(clientLogHeader), Base64.DEFAULT))
                .commit();
    }
}
