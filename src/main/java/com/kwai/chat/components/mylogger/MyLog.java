/*
 * Static logging front end: every v/d/i/w/e overload goes through one private log method. That
 * method drops levels outside the mask, prints to logcat and then, if init installed a FileTracer,
 * hands the same line to it. init fills the shared static state (tag, process name, mask, tracer)
 * that all later calls read, so lines logged before init reach logcat only, under the default tag
 * and mask. psd and ped share a map from span ids to start times.
 */
package com.kwai.chat.components.mylogger;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The IM SDK's log: writes to logcat and, once init has been called, to a FileTracer under the
 * configured folder. psd/ped time a piece of work: psd returns an id, ped logs the time since.
 */
public class MyLog {

    private static final String DEFAULT_TAG = "MyLog";
    private static volatile String sTag = DEFAULT_TAG;
    private static volatile String sProcessName = "";
    /**
     * Null until init is given a log folder; volatile so a tracer installed on one thread is seen
     * by the threads that log.
     */
    private static volatile FileTracer sFileTracer;
    private static volatile int sLogLevel = TraceLevel.ALL;
    private static final AtomicInteger SPAN_ID = new AtomicInteger();
    /**
     * Start time in milliseconds for each open span. psd adds entries and ped removes them, so a
     * span that is never ended stays in the map.
     */
    private static final java.util.concurrent.ConcurrentHashMap<Integer, Long> SPANS =
            new java.util.concurrent.ConcurrentHashMap<>();

    public static void init(MyLogConfig config, String processName, Context context) {
        if (config == null) {
            return;
        }
        if (config.getTag() != null) {
            sTag = config.getTag();
        }
        sProcessName = processName == null ? "" : processName;
        sLogLevel = config.getLogLevel();
        // A config without a folder leaves any tracer from an earlier init in place.
        if (config.getLogFileRootFolder() != null) {
            FileTracer tracer = new FileTracer(new FileTracerConfig(config.getLogFileRootFolder(),
                    config.getMaxFileBlockCount(), config.getFileBlockSize(), 8 * 1024, "MyLog.File.Tracer",
                    10 * 1000, 10, ".log", config.getFileKeepPeriod()));
            // The tracer gets its mask before it is published to sFileTracer, so no thread logs
            // through it with the default mask.
            tracer.setTraceLevel(config.getLogLevel());
            sFileTracer = tracer;
        }
    }

    private static void log(int level, String tag, String msg, Throwable tr) {
        // Bit test against the mask: with WARN|ERROR (8+16=24), DEBUG (2) gives 2&24=0 and the
        // line is dropped, while ERROR gives 16 and passes.
        if ((level & sLogLevel) == 0) {
            return;
        }
        String t = tag == null ? sTag : tag;
        String m = msg == null ? "" : msg;
        switch (level) {
            case TraceLevel.VERBOSE:
                Log.v(t, m, tr);
                break;
            case TraceLevel.DEBUG:
                Log.d(t, m, tr);
                break;
            case TraceLevel.INFO:
                Log.i(t, m, tr);
                break;
            case TraceLevel.WARN:
                Log.w(t, m, tr);
                break;
            // ERROR, ASSERT and any other value all go to Log.e.
            default:
                Log.e(t, m, tr);
                break;
        }
        // Read once into a local so that a concurrent init cannot swap the tracer between the null
        // check and the call.
        FileTracer tracer = sFileTracer;
        if (tracer != null) {
            tracer.trace(level, sProcessName, Process.myPid(), System.currentTimeMillis(), t, m, tr);
        }
    }

    public static void v(String msg) { log(TraceLevel.VERBOSE, null, msg, null); }
    public static void v(String tag, String msg) { log(TraceLevel.VERBOSE, tag, msg, null); }
    public static void d(String msg) { log(TraceLevel.DEBUG, null, msg, null); }
    public static void d(String tag, String msg) { log(TraceLevel.DEBUG, tag, msg, null); }
    public static void d(String tag, String msg, Throwable tr) { log(TraceLevel.DEBUG, tag, msg, tr); }
    public static void i(String msg) { log(TraceLevel.INFO, null, msg, null); }
    public static void i(String tag, String msg) { log(TraceLevel.INFO, tag, msg, null); }
    public static void w(String msg) { log(TraceLevel.WARN, null, msg, null); }
    public static void w(String tag, String msg) { log(TraceLevel.WARN, tag, msg, null); }
    public static void w(String tag, String msg, Throwable tr) { log(TraceLevel.WARN, tag, msg, tr); }
    public static void w(Throwable tr) { log(TraceLevel.WARN, null, "", tr); }
    public static void e(String msg) { log(TraceLevel.ERROR, null, msg, null); }
    public static void e(String tag, String msg) { log(TraceLevel.ERROR, tag, msg, null); }
    public static void e(String tag, String msg, Throwable tr) { log(TraceLevel.ERROR, tag, msg, tr); }
    /**
     * getMessage may return null; log turns that into an empty message.
     */
    public static void e(String tag, Throwable tr) { log(TraceLevel.ERROR, tag, tr == null ? "" : tr.getMessage(), tr); }
    public static void e(Throwable tr) { log(TraceLevel.ERROR, null, tr == null ? "" : tr.getMessage(), tr); }

    public static void traceError(String tag, String msg, Throwable tr) {
        log(TraceLevel.ERROR, tag, msg, tr);
    }

    /** Starts a timed span and logs its description; returns the span id for ped. */
    public static int psd(String description) {
        // Ids start at 1 and wrap to negative values after Integer.MAX_VALUE spans.
        int id = SPAN_ID.incrementAndGet();
        // The start time is stored even when DEBUG is masked out.
        SPANS.put(id, System.currentTimeMillis());
        log(TraceLevel.DEBUG, null, "span " + id + " start:" + description, null);
        return id;
    }

    /** Ends the span psd started and logs how long it took. */
    public static void ped(int id) {
        // remove lets each span end only once: a second ped with the same id, or an id psd never
        // returned, logs nothing. A start at 1000 and an end at 1250 log "cost 250ms".
        Long start = SPANS.remove(id);
        if (start != null) {
            log(TraceLevel.DEBUG, null, "span " + id + " end, cost " + (System.currentTimeMillis() - start) + "ms", null);
        }
    }
}
