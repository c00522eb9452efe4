/*
 * Static logging entry points forward each call to one lazily created shared instance, which
 * passes a level, tag, message and optional throwable to the inherited trace method. The v, d, i,
 * w and e methods use the single-bit levels 1, 2, 4, 8 and 16. The constructor builds the file and
 * logcat tracers only when link logging is enabled at that moment. Otherwise both fields stay
 * null, and trace skips every output whose tracer is null.
 */
package com.kwai.chat.kwailink.debug;

import android.text.TextUtils;

import com.kwai.chat.components.mylogger.FileTracer;
import com.kwai.chat.components.mylogger.LogcatTracer;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.debug.trace.KwaiLinkTracer;

public final class KwaiLinkLog extends KwaiLinkTracer{
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile KwaiLinkLog sInstance = null;

    public static KwaiLinkLog getInstance() {
        if (null == sInstance) {
            synchronized (KwaiLinkLog.class) {
                if (null == sInstance) {
                    sInstance = new KwaiLinkLog();
                }
            }
        }
        return sInstance;
    }

    public static void v(String tag, String msg) {
        getInstance().trace(1, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        getInstance().trace(1, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        getInstance().trace(2, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        getInstance().trace(2, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        getInstance().trace(4, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        getInstance().trace(4, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        getInstance().trace(8, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        getInstance().trace(8, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        getInstance().trace(16, tag, msg, null);
    }

    /**
     * Logs only the throwable, with an empty string as the message.
     */
    public static void e(String tag, Throwable tr) {
        getInstance().trace(16, tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        getInstance().trace(16, tag, msg, tr);
    }

    private KwaiLinkLog() {
        if (isEnableLinkLog()) {
            fileTracer = new FileTracer(getServiceConfig());
            // 63 is 1+2+4+8+16+32, so it includes every level bit the static methods pass.
            fileTracer.setTraceLevel(63);
            String appName = "";
            try {
                appName = KwaiLinkGlobal.getClientAppInfo().getAppName();
            } catch (RuntimeException e) {
                // no client app info before the link is set up: no app name
            }
            // Example: an app name "Foo" gives the logcat tracer the string "Foo SDKServer"; an
            // empty name, or one whose lookup threw, gives plain "SDKServer".
            if (!TextUtils.isEmpty(appName)) {
                logcatTracer = new LogcatTracer(63, true, appName + " SDKServer");
            } else {
                logcatTracer = new LogcatTracer(63, true, "SDKServer");
            }
        }
    }
}
