/*
 * Keeps a process-wide registry of level controls keyed by log type name, creating each control
 * lazily on first lookup. Every static query and setter goes through getLogLevelControl, so simply
 * asking whether a level is enabled registers a control with the default flags (debug off, warn
 * and error on). Entries are never removed here.
 */
package com.kwai.chat.components.mylogger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义的对象用于进行单个log的控制，也可以使用这个类对多个单独进行控制
 *
 */

public class LogLevelControlManager {
    /**
     * Shared by all threads. ConcurrentHashMap rejects null keys, so a null logTypeName throws
     * NullPointerException in containsKey.
     */
    private static ConcurrentHashMap<String, ILogLevelControl> sMap = new ConcurrentHashMap<>();

    public static ILogLevelControl getLogLevelControl(String logTypeName) {
        // The check and the putIfAbsent are not atomic together, so two threads may both build a
        // control. putIfAbsent keeps only the first one, and the get below returns that winner to
        // both callers.
        if (!sMap.containsKey(logTypeName)) {
            ILogLevelControl control = new LogLevelControlImpl(logTypeName);
            sMap.putIfAbsent(logTypeName, control);
        }
        return sMap.get(logTypeName);
    }

    public static boolean enableDebugLog(String logTypeName) {
        ILogLevelControl logLevelControl = getLogLevelControl(logTypeName);
        return logLevelControl != null && logLevelControl.enableDebugLog();
    }

    public static void setEnableDebugLog(String logTypeName, boolean enable) {
        // Setting a flag creates the entry if needed, so a flag set before any logging is kept for
        // later lookups of the same name.
        ILogLevelControl logLevelControl = getLogLevelControl(logTypeName);
        if (logLevelControl != null) {
            logLevelControl.setEnableDebugLog(enable);
        }
    }

    public static boolean enableErrorLog(String logTypeName) {
        ILogLevelControl logLevelControl = getLogLevelControl(logTypeName);
        return logLevelControl != null && logLevelControl.enableErrorLog();
    }

    public static void setEnableErrorLog(String logTypeName, boolean enable) {
        ILogLevelControl logLevelControl = getLogLevelControl(logTypeName);
        if (logLevelControl != null) {
            logLevelControl.setEnableErrorLog(enable);
        }
    }

    public static boolean enableWarnLog(String logTypeName) {
        ILogLevelControl logLevelControl = getLogLevelControl(logTypeName);
        return logLevelControl != null && logLevelControl.enableWarnLog();
    }

    public static void setEnableWarnLog(String logTypeName, boolean enable) {
        ILogLevelControl logLevelControl = getLogLevelControl(logTypeName);
        if (logLevelControl != null) {
            logLevelControl.setEnableWarnLog(enable);
        }
    }
}
