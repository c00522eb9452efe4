/*
 * Single-method contract telling a caller whether a refresh may start now.
 */
package com.kwai.widget.common.refresh;

public interface RefreshCondition {

    boolean canRefresh();
}
