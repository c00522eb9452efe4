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
}
