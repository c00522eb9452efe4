/*
 * Tracks which message seq values are currently registered, with the time each was added, and
 * announces changes on the default EventBus. All callers share one lazily created instance.
 */
package com.kwai.imsdk.internal.message;

import com.kwai.imsdk.internal.request.TypedRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide map from seq to the time it was added. Each add and each effective remove posts a
 * TypedRequest for that seq on the default EventBus, typed TYPE_ADD or TYPE_REMOVE.
 */
public class SeqRecordManager {
    private static final int MAX_RECENT_SIZE = 50;
    private static SeqRecordManager instance = null;
    private final Map<Long, Long> timestamps = new ConcurrentHashMap<>();
    /**
     * Bounded list of the seq values passed to addRecent, oldest first.
     */
    public final List<Long> recentIds = new CopyOnWriteArrayList<>();

    private SeqRecordManager() {
    }

    public static SeqRecordManager getInstance() {
        if (instance == null) {
            synchronized (SeqRecordManager.class) {
                if (instance == null) {
                    instance = new SeqRecordManager();
                }
            }
        }

        return instance;
    }

    private void updateTimestamp(long seq, long timestamp) {
        this.timestamps.put(seq, timestamp);
        EventBus.getDefault().post(new TypedRequest(seq));
    }

    /**
     * Adding a seq that is already present overwrites its timestamp and posts again.
     */
    public final void add(long seq) {
        long currentTimeStamp = System.currentTimeMillis();
        this.updateTimestamp(seq, currentTimeStamp);
    }

    private long getTimestamp(long seq) {
        return timestamps.get(seq);
    }

    /**
     * Posts only when an entry was actually removed, so repeated removes are silent.
     */
    public final void remove(long seq) {
        if (this.timestamps.remove(seq) != null) {
            TypedRequest request = new TypedRequest(seq);
            request.type = TypedRequest.TYPE_REMOVE;
            EventBus.getDefault().post(request);
        }
    }

    /**
     * When the list already holds more than 50 values, the oldest is dropped before appending. The
     * seq is then removed from the timestamp map, which posts a remove event if it was registered.
     */
    private void addRecent(long seq) {
        if (this.recentIds.size() > 50) {
            this.recentIds.remove(0);
        }

        this.recentIds.add(seq);
        this.remove(seq);
    }

    public final boolean contains(long seq) {
        return this.timestamps.containsKey(seq);
    }

    private boolean containsRecent(long seq) {
        return this.recentIds.contains(seq);
    }
}
