/*
 * Reports how many processors the JVM can use at the time of the call.
 */
package com.velbeno.utility;

/**
 * CPU facts.
 */
public final class CpuUtils {

    private CpuUtils() {
    }

    public static int getNumberOfCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
