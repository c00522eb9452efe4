/*
 * Each switch reads or sets the shared LogLevelControlManager's setting under NAME, so all
 * DAO-layer log checks follow one set of levels. Only the debug level can be changed here; warn
 * and error are only read.
 */
package com.kwai.chat.components.mydao;

import com.kwai.chat.components.mylogger.LogLevelControlManager;

/**
 * Log level switches of the DAO layer ("mydao").
 */
public class DaoLogLevelControl {
    private static final String NAME = "mydao";

    public static boolean enableDebugLog() {
        return LogLevelControlManager.enableDebugLog(NAME);
    }

    public static void setEnableDebugLog(boolean enable) {
        LogLevelControlManager.setEnableDebugLog(NAME, enable);
    }

    public static boolean enableWarnLog() {
        return LogLevelControlManager.enableWarnLog(NAME);
    }

    public static boolean enableErrorLog() {
        return LogLevelControlManager.enableErrorLog(NAME);
    }
}
