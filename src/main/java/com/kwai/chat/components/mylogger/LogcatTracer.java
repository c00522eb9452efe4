/*
 * A Tracer subclass that takes its level, enabled flag and tag at construction. For each
 * structured trace call it assembles a module-prefixed message in a builder borrowed from
 * ObjectPools. The single-string doTrace is left empty per its inline note, so only the structured
 * overload does any work. That overload fills the pooled builder, branches on the level, and then
 * hands the builder back through recycleStringBuilderObject.
 */
package com.kwai.chat.components.mylogger;

import android.text.TextUtils;

/**
 * A tracer meant for logcat output.
 *
 */
public final class LogcatTracer extends Tracer {
    /**
     * This default is kept when the constructor receives a null tag.
     */
    private String TAG = "LogcatTracer";

    /**
     * Instantiates a new Logcat tracer.
     *
     * @param level the level
     * @param enabled the enabled
     */
    public LogcatTracer(int level, boolean enabled, String tag) {
        setTraceLevel(level);
        setEnabled(enabled);
        if (tag != null) {
            TAG = tag;
        }
    }

    @Override
    protected final void doTrace(String traceInfo) {/*traceInfo已经拼接好,这里不需要重复拼接*/}

    @Override
    protected final void doTrace(int level, String processName, int pid,
                           long tid, String module, String info, Throwable throwable) {
        StringBuilderObject stringBuilderObject = ObjectPools.getStringBuilderObject(module, info);

        // TextUtils.isEmpty treats null and "" alike, so neither adds a prefix. With module "net"
        // and info "ok", this appends "[net]" and then "ok", with no space between them.
        if (!TextUtils.isEmpty(module)) {
            stringBuilderObject.getStringBuilder().append("[").append(module).append("]");
        }

        stringBuilderObject.getStringBuilder().append(info);
        // The message is built per level, but nothing is written to logcat.
        switch (level) {
            case TraceLevel.VERBOSE:
                stringBuilderObject.getStringBuilder();
                break;
            case TraceLevel.DEBUG:
                stringBuilderObject.getStringBuilder();
                break;
            case TraceLevel.INFO:
                stringBuilderObject.getStringBuilder();
                break;
            case TraceLevel.WARN:
                stringBuilderObject.getStringBuilder();
                break;
            case TraceLevel.ERROR:
                stringBuilderObject.getStringBuilder();
                break;
            case TraceLevel.ASSERT:
                stringBuilderObject.getStringBuilder();
                break;
            default:
                break;
        }
        // The builder is returned to the pool only after the switch, which is the last place that
        // reads it.
        ObjectPools.recycleStringBuilderObject(stringBuilderObject);
    }
}
