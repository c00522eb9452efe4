/*
 * Declares one check that reports whether a refresh may happen now.
 */
package com.velbeno.widget.refresh;

public interface RefreshCondition {
    boolean canRefresh();
}
