/*
 * Holds one named set of on/off switches for debug, warn and error output, read and written
 * through the ILogLevelControl methods. Debug starts off while warn and error start on. Each
 * setter just overwrites a plain field with no volatile or locking, so a change made on one thread
 * is not guaranteed to be seen by another.
 */
package com.kwai.chat.components.mylogger;

public final class LogLevelControlImpl implements ILogLevelControl {

    /**
     * 控制名
     */
    private String controlName;

    /**
     * 是否允许debug打印
     */
    private boolean enableDebugLevel = false;
    /**
     * 是否允许warn打印
     */
    private boolean enableWarnLevel = true;
    /**
     * 是否允许error打印
     */
    private boolean enableErrorLevel = true;

    public LogLevelControlImpl(String controlName) {
        this.controlName = controlName;
    }

    @Override
    public final boolean enableDebugLog() {
        return enableDebugLevel;
    }

    @Override
    public final void setEnableDebugLog(boolean enable) {
        enableDebugLevel = enable;
    }

    @Override
    public final boolean enableWarnLog() {
        return enableWarnLevel;
    }

    @Override
    public final void setEnableWarnLog(boolean enable) {
        enableWarnLevel = enable;
    }

    @Override
    public final boolean enableErrorLog() {
        return enableErrorLevel;
    }

    @Override
    public final void setEnableErrorLog(boolean enable) {
        enableErrorLevel = enable;
    }
}
