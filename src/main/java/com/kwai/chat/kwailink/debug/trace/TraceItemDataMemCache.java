/*
 * A bounded FIFO of trace lines guarded by the instance lock. add drops the oldest item at
 * capacity, and traceAllCacheData drains the rest in arrival order.
 */
package com.kwai.chat.kwailink.debug.trace;

import com.kwai.chat.components.mylogger.FileTracer;

import java.util.ArrayDeque;

/**
 * Keeps the last few trace lines that the file tracer failed to take, and replays them into it.
 */
final class TraceItemDataMemCache {
    private final int capacity;
    private final ArrayDeque<TraceItemData> items = new ArrayDeque<>();

    TraceItemDataMemCache(int capacity) {
        this.capacity = capacity;
    }

    synchronized void add(int level, String tag, String msg, Throwable throwable, String threadName, int tid,
                          long time) {
        // With capacity 3 holding A, B, C, adding D drops A. A capacity of 0 or less still keeps
        // one item, since pollFirst on an empty deque returns null and the add goes ahead.
        if (items.size() >= capacity) {
            items.pollFirst();
        }
        items.addLast(new TraceItemData(level, tag, msg, throwable, threadName, tid, time, true));
    }

    synchronized void traceAllCacheData(FileTracer fileTracer) {
        if (fileTracer == null) {
            return;
        }
        while (!items.isEmpty()) {
            TraceItemData item = items.peekFirst();
            // Invalid items are removed without being traced.
            if (item.isValid()) {
                fileTracer.trace(item.getLevel(), item.getThreadName(), item.getTid(), item.getTime(),
                        item.getTag(), item.getMsg(), item.getThrowable());
            }
            // The item is removed only after tracing, so if trace throws it stays at the head for
            // the next replay.
            items.pollFirst();
        }
    }
}
