package com.kwai.chat.components.mylogger;

/**
 * Switches for the debug, warn and error levels of one kind of log.
 */
public interface ILogLevelControl {
    boolean enableDebugLog();

    void setEnableDebugLog(boolean enable);

    boolean enableWarnLog();

    void setEnableWarnLog(boolean enable);

    boolean enableErrorLog();

    void setEnableErrorLog(boolean enable);
}
