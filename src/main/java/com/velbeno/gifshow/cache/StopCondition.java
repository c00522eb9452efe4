/*
 * Polled by deleteFiles after each file to ask whether to stop early.
 */
package com.velbeno.gifshow.cache;

public interface StopCondition {
    boolean isStopRequested();
}
