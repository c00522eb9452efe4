/*
 * Lazily creates a Handler bound to the main looper through a holder class, the first time
 * getMainHandler is called.
 */
package com.kwai.yoda.tool;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
final class MainThreadHandler {

    private static Handler getMainHandler() {
        return HandlerHolder.handler;
    }

    private static final class HandlerHolder {
        private static final Handler handler = new Handler(Looper.getMainLooper());
    }
}
