/*
 * Single-method check reporting whether something is currently active.
 */
package com.velbeno.gifshow.log;

public interface StateChecker {
    boolean isActive();
}
