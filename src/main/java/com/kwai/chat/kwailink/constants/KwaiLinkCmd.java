package com.kwai.chat.kwailink.constants;

/**
 * Link commands and their kinds: keep-alive/ping commands, pushes from the server ("Push." ...)
 * and push-notifier commands whose payload is a UTF-8 string for the client.
 */
public class KwaiLinkCmd {

    public static final String HANDSHAKE = "Basic.Handshake";
    public static final String REGISTER = "Basic.Register";
    public static final String KEEP_ALIVE = "Basic.KeepAlive";
    public static final String PING = "Basic.Ping";
    public static final String UNREGISTER = "Basic.Unregister";
    public static final String PUSH_PREFIX = "Push.";
    public static final String PUSH_NOTIFIER = "Push.Notifier";

    public static boolean isPingCmd(String command) {
        return KEEP_ALIVE.equals(command) || PING.equals(command);
    }

    public static boolean isPushCmd(String command) {
        return command != null && command.startsWith(PUSH_PREFIX);
    }

    public static boolean isPushNotifierCmd(String command) {
        return PUSH_NOTIFIER.equals(command);
    }
}
