/*
 * Holds the string keys, intent action and server paths shared by the push code.
 * PushManager.handleIntent reads the MESSAGE_ID and PROVIDER values as intent extra names and
 * reports a message only when both extras are non-empty. The values are compile-time constants, so
 * changing one changes the key or path that every sender and reader of it must agree on.
 */
package com.velbeno.gifshow.push;

/**
 * push sdk 内部使用的 Constants
 */

final public class PushSdkConstants {
    public static final String SERVER_KEY = "server_key";

    public static final String PUSH_BACK = "push_back";

    /**
     * 推送消息的ID
     */
    public static final String MESSAGE_ID = "message_id";

    /**
     * 推送消息的provider
     */
    public static final String PROVIDER = "provider";

    public static final String PUSH_LOG_INFO = "PUSH_LOG_INFO";

    public static final String PROCESS_STATUS = "process_status";

    public static final String STARTUP_SOURCE = "startup_source";

    public static final String PROVIDER_TOKEN = "provider_token";

    public static final String PUSH_PARAMS_PUSH_TYPE = "push_params_push_type";

    public static final String PUSH_PARAMS_EVENT_TYPE = "push_params_event_type";

    /**
     * 推送的 Intent action
     */
    public static final String ACTION_PUSH = "sample.intent.action.PUSH";

    /**
     * 到达回执上报路径
     */
    public static final String ACK_ARRIVE_PATH = "/rest/infra/push/ack/ks/arrive";

    /**
     * 点击回执上报路径
     */
    public static final String ACK_CLICK_PATH = "/rest/infra/push/ack/ks/click";

    /**
     * 推送token绑定上报路径
     */
    public static final String TOKEN_BIND_PATH = "/rest/infra/push/token/ks/bind/android";
}
