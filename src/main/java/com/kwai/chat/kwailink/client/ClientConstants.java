/*
 * Shared string constants: intent action names, all prefixed with the package name; keys for
 * intent extras; a service class name; and a default cached timeout of 4000.
 */
package com.kwai.chat.kwailink.client;

/**
 * The class is abstract and holds only static members, so it cannot be instantiated directly.
 */
public abstract class ClientConstants {
    public static final String ACTION_RELOGIN = "com.kwai.chat.kwailink.ACTION_RELOGIN";
    public static final String ACTION_LINK_SERVICE_CREATED = "com.kwai.chat.kwailink.ACTION_LINK_SERVICE_CREATED";
    public static final String ACTION_PUSH_NOTIFIER = "com.kwai.chat.kwailink.ACTION_PUSH_NOTIFIER";
    public static final String ACTION_DISPATCH_MSG = "com.kwai.chat.kwailink.ACTION_DISPATCH_MSG";
    public static final String ACTION_IGNORE_ACTION_DUE_TO_LOGOFF = "com.kwai.chat.kwailink.ACTION_IGNORE_ACTION_DUE_TO_LOGOFF";
    public static final String ACTION_INVALID_PACKET = "com.kwai.chat.kwailink.ACTION_INVALID_PACKET";
    public static final String ACTION_INVALID_SERVICE_TOKEN = "com.kwai.chat.kwailink.ACTION_INVALID_SERVICE_TOKEN";
    public static final String ACTION_GET_SERVICE_TOKEN = "com.kwai.chat.kwailink.ACTION_GET_SERVICE_TOKEN";
    public static final String ACTION_SESSION_MANAGER_STATE_CHANGED = "com.kwai.chat.kwailink.ACTION_SESSION_MANAGER_STATE_CHANGED";

    /**
     * The key strings do not always match their constant names (EXTRA_ACTION_TIME is
     * "extra_act_time"), so senders and receivers must both use these constants.
     */
    public static final String EXTRA_OLD_STATE = "extra_old_state";
    public static final String EXTRA_NEW_STATE = "extra_new_state";
    public static final String EXTRA_ACTION_TIME = "extra_act_time";
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_CODE = "extra_code";
    public static final String EXTRA_MSG = "extra_msg";
    public static final String EXTRA_ACTION_DISPATCH_MSG_ARRAY = "extra_dispatch_msg_ary";

    /**
     * This is a fully qualified class name written as a string.
     */
    public static final String SERVICE_NAME = "com.kwai.chat.kwailink.service.KwaiLinkService";

    public static final int DEFAULT_CACHED_TIME_OUT = 4000;
}
