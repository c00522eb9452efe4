/*
 * Keeps one static debug listener and reports debug mode through it; isDebug answers true when no
 * listener is set, and otherwise returns whatever the listener answers.
 */
package com.velbeno.widget;

/**
 * 调试相关
 */
public final class DebugConfig {
    public static abstract interface DebugListener {
        public abstract void onDebugOpen();

        public abstract void onDebugClose();

        public abstract void onDebugReset();

        public abstract boolean isDebug();
    }

    private static DebugListener debugListener;

    private static void setDebugListener(DebugListener listener) {
        debugListener = listener;
    }

    private static void onDebugOpen() {
    }

    private static void onDebugClose() {
    }

    private static void onDebugReset() {
    }

    /**
     * Defaults to true, so debug mode stays on until a listener reports otherwise.
     */
    private static boolean isDebug() {
        boolean b = true;
        if (debugListener == null)
            return b;
        b = debugListener.isDebug();
        return b;
    }
}
