/*
 * Abstract holder of two private static methods with empty bodies.
 */
package com.velbeno.gifshow.push.callback;

public abstract class PushPlaceholder {

    private static void initializeLogger() {

    }

    private static void flushLogger() {

    }
}
