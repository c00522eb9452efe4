package com.kwai.imsdk;

import java.util.Set;

/**
 * Settings the app hands to the IM SDK at init (IMManager.initialize stores it on ImManagerInternal.config).
 * Written from its readers: the message factory (supported built-in types), image and media caches.
 */
public class KwaiIMConfig {
    /** Built-in message types (up to 999) this app shows; others become UnknownMessage. */
    public Set<Integer> supportedMsgTypes;
    /** Folder for downloaded images. */
    public String cacheDir;
    /** Folder for other downloaded media. */
    public String cachePath;
    /** The app's service id (sid) on the IM link. */
    public String sid;
    public String appName;
    /** Sent as the app's release channel. */
    public String appVersion;
    /** Folder for the link's log files. */
    public String logDir;
    public boolean mEnableCrashTracing;
    public boolean mEnableLinkLog;
    /** Test environment of the link. */
    public boolean debugMode;
    /** 1 selects the link's long heartbeat. */
    public int retryCount;
    /** The device id the app gives the SDK (kwai did, soft did and device id of the link). */
    public static String deviceId;

    public static String getDeviceId() {
        return deviceId;
    }
}
