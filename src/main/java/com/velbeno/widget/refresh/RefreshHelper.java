/*
 * Declares an abstract class holding four private static no-argument methods, each with an empty
 * body.
 */
package com.velbeno.widget.refresh;

public abstract class RefreshHelper {
    private static void initViews() {
    }

    private static void initListeners() {
    }

    private static void initAnimations() {
    }

    private static void initStates() {
    }
}
