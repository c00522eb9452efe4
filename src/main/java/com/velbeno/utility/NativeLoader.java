package com.velbeno.utility;

/**
 * Loads the app's native libraries.
 */
public final class NativeLoader {

    private NativeLoader() {
    }

    public static void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
