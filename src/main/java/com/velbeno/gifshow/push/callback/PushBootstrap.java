/*
 * Abstract holder of two private static methods with empty bodies.
 */
package com.velbeno.gifshow.push.callback;

public abstract class PushBootstrap {

    private static void releaseResources() {
    }

    private static void setupChannels() {

    }

}
