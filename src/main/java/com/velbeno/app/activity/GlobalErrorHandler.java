/*
 * Static registry that offers a Throwable to registered listeners in ascending getPriority order
 * until one reports it handled. The CopyOnWriteArraySet drops duplicate registrations and lets
 * registration run alongside dispatch.
 */
package com.velbeno.app.activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 给第三方用来全局接管错误的分发工具类
 */
public final class GlobalErrorHandler {

    private static CopyOnWriteArraySet<ErrorListener> errorListeners = new CopyOnWriteArraySet<>();

    private GlobalErrorHandler() {
    }

    public static void register(ErrorListener listener) {
        errorListeners.add(listener);
    }

    private static void unregister(ErrorListener listener) {
        errorListeners.remove(listener);
    }

    public static boolean dispatchError(Throwable throwable) {

        ArrayList<ErrorListener> listeners = new ArrayList<>(errorListeners);
        // Lower values go first, e.g. priorities 5, 1, 3 are tried as 1, 3, 5; ties keep
        // registration order because the sort is stable.
        Collections.sort(listeners, (listener1, listener2) -> listener1.getPriority() - listener2.getPriority());

        for (ErrorListener errorListener : listeners) {
            if (errorListener.handleError(throwable)) {
                return true;
            }
        }
        return false;
    }

    public interface ErrorListener {
        /**
         * @return true if consume this error
         */
        boolean handleError(Throwable throwable);
        /**
         * 优先级
         */
        int getPriority();
    }
}
