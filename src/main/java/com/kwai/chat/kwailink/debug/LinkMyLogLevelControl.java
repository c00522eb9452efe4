/*
 * Thin wrappers that read and set the debug, warn and error switches in LogLevelControlManager,
 * always under the name kwailink, so all link callers share one set of switches.
 */
package com.kwai.chat.kwailink.debug;

import com.kwai.chat.components.mylogger.LogLevelControlManager;

/**
 * Log level switches of the link client ("kwailink").
 */
public class LinkMyLogLevelControl {
    /**
     * The key the switches are stored under; changing it detaches the link from switches already
     * set.
     */
    private static final String NAME = "kwailink";

    public static boolean enableDebugLog() {
        return LogLevelControlManager.enableDebugLog(NAME);
    }

    public static void setEnableDebugLog(boolean enable) {
        LogLevelControlManager.setEnableDebugLog(NAME, enable);
    }

    public static boolean enableWarnLog() {
        return LogLevelControlManager.enableWarnLog(NAME);
    }

    public static void setEnableWarnLog(boolean enable) {
        LogLevelControlManager.setEnableWarnLog(NAME, enable);
    }

    public static boolean enableErrorLog() {
        return LogLevelControlManager.enableErrorLog(NAME);
    }

    public static void setEnableErrorLog(boolean enable) {
        LogLevelControlManager.setEnableErrorLog(NAME, enable);
    }
}
