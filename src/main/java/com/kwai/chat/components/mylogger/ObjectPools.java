/*
 * Bounded pool of StringBuilderObjects backed by a lock-free queue. get takes a pooled object or
 * makes a new one, recycle returns it, and both clear the builder so no text carries over between
 * uses.
 */
package com.kwai.chat.components.mylogger;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A small pool of StringBuilderObjects for the tracers.
 */
public class ObjectPools {
    private static final int MAX_POOL = 8;
    private static final ConcurrentLinkedQueue<StringBuilderObject> POOL = new ConcurrentLinkedQueue<>();

    public static StringBuilderObject getStringBuilderObject(String module, String info) {
        StringBuilderObject object = POOL.poll();
        if (object == null) {
            object = new StringBuilderObject();
        }
        object.getStringBuilder().setLength(0);
        return object;
    }

    public static void recycleStringBuilderObject(StringBuilderObject object) {
        // Once eight objects are pooled, a recycled object is dropped and left to the garbage
        // collector.
        if (object != null && POOL.size() < MAX_POOL) {
            object.getStringBuilder().setLength(0);
            POOL.offer(object);
        }
    }
}
