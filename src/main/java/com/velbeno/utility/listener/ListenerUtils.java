/*
 * Holds three private static no-op methods without parameters.
 */
package com.velbeno.utility.listener;

public abstract class ListenerUtils {

    private static void ignoreError() {
    }

    private static void ignoreCancel() {
    }

    private static void ignoreSuccess() {
    }
}
