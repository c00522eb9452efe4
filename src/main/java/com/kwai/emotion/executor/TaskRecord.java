/*
 * Holds one task's timing: its tag, worker thread name, tag-building cost, and a start time
 * stamped when the record is constructed.
 */
package com.kwai.emotion.executor;

/**
 * 执行记录
 *
 */
public final class TaskRecord {
    final String source;
    final String threadName;
    final long startTime;
    final long elapsedMillis;

    TaskRecord(String source, String threadName, long elapsedMillis) {
        this.source = source;
        this.threadName = threadName;
        this.elapsedMillis = elapsedMillis;
        this.startTime = System.currentTimeMillis();
    }
}
