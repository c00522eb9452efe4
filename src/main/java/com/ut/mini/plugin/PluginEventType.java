/*
 * Event IDs that plugins list in getEventIds and that dispatchEvent matches with plain equality.
 * EVENT_INIT always reaches its subscribers synchronously, and DisplayTimePlugin subscribes to
 * EVENT_DISPLAY.
 */
package com.ut.mini.plugin;

public final class PluginEventType {
    public static final int EVENT_INIT = 1;
    public static final int EVENT_ACTIVITY_PAUSE = 5;
    public static final int EVENT_DISPLAY = 3;
    public static final int EVENT_PAUSE = 2;
    public static final int EVENT_ACTIVITY_RESUME = 7;
    public static final int EVENT_RESUME = 8;
    public static final int EVENT_EXIT = 9;
    public static final int EVENT_CUSTOM = 6;
    public static final int EVENT_FLAG_ASYNC = 65536;
}
