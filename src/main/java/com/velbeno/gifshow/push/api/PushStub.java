/*
 * Private init and release hooks whose bodies are empty, so calling either has no effect.
 */
package com.velbeno.gifshow.push.api;

public abstract class PushStub {
    private static void init() {
    }

    private static void release() {
    }
}
