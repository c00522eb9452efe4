/*
 * Holds a private check for whether the user has turned pushes off, which here always answers
 * false.
 */
package com.velbeno.gifshow.push.api;

public abstract class PushPolicy {
    private static boolean isDisabledByUser() {
        return false;
    }
}
