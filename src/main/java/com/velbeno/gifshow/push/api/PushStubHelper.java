/*
 * Private prepare and finish route hooks with empty bodies, so neither does anything when called.
 */
package com.velbeno.gifshow.push.api;

public abstract class PushStubHelper {
    private static void prepareRoute() {
    }

    private static void finishRoute() {
    }
}
