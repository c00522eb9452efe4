package com.kuaishou.android.solar;

/**
 * App-wide facts that the init modules fill in and the web view's cookies read.
 */
public final class AppInfo {
    public static String VERSION = "";

    public static String bizName = "";
}
