/*
 * Holds a single integer identifier for an array resource, named constellations.
 */
package com.velbeno.utility.res;

public final class ResourceIds {

    public static final class ArrayIds {
        public static final int constellations = 0x7f030000;
    }
}
