package com.kwai.yoda;

import com.kwai.middleware.azeroth.AzerothClient;
import com.kwai.middleware.azeroth.logger.AzerothLogger;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Installs an Azeroth logger that keeps the keys of the custom events the SDKs add. */
public final class RecordingLogger {
    private RecordingLogger() {
    }

    public static List<String> install() {
        final List<String> keys = new ArrayList<>();
        AzerothClient.get().setLogger((AzerothLogger) Proxy.newProxyInstance(AzerothLogger.class.getClassLoader(),
                new Class<?>[] {AzerothLogger.class}, (proxy, method, args) -> {
                    if ("addCustomEvent".equals(method.getName())) {
                        keys.add((String) args[1]);
                    }
                    return null;
                }));
        return keys;
    }
}
