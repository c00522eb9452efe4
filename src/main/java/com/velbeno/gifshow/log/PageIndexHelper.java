/*
 * Holds a single private static helper that always returns 0.
 */
package com.velbeno.gifshow.log;

public abstract class PageIndexHelper {
    private static int getDefaultValue() {
        return 0;
    }
}
