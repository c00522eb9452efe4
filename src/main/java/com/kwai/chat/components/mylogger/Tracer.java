/*
 * Abstract filter in front of a log sink: trace passes a line to the subclass's doTrace only when
 * the tracer is enabled and the level's bit is in the mask. Both fields are volatile, so setters
 * called on any thread apply to later lines.
 */
package com.kwai.chat.components.mylogger;

/**
 * Base of the log tracers: keeps the enabled flag and the level mask and passes each accepted
 * line to doTrace.
 */
public abstract class Tracer implements TraceLevel {

    private volatile int traceLevel = ALL;
    private volatile boolean enabled = true;

    public void setTraceLevel(int level) {
        traceLevel = level;
    }

    public int getTraceLevel() {
        return traceLevel;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void trace(int level, String processName, int pid, long tid, String module, String info,
                      Throwable throwable) {
        // With the mask WARN|ERROR (24), INFO gives 4&24=0 and is dropped.
        if (enabled && (level & traceLevel) != 0) {
            doTrace(level, processName, pid, tid, module, info, throwable);
        }
    }

    /**
     * trace never calls this overload, but subclasses must still implement it.
     */
    protected abstract void doTrace(String traceInfo);

    protected abstract void doTrace(int level, String processName, int pid, long tid, String module,
                                    String info, Throwable throwable);
}
