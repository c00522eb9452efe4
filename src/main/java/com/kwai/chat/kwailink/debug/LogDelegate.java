package com.kwai.chat.kwailink.debug;

/**
 * Short-hand for the link log from code that runs before or outside a session.
 */
public class LogDelegate {
    public static void w(String tag, String msg) {
        KwaiLinkLog.w(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        KwaiLinkLog.e(tag, tr);
    }

    public static void e(String tag, String msg) {
        KwaiLinkLog.e(tag, msg);
    }
}
